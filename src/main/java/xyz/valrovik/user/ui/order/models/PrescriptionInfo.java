/*
 * Holds one prescription order as Gson reads it from JSON and writes it back. Each field carries a
 * @SerializedName key, and @Expose marks it for a Gson instance built to skip fields lacking that
 * annotation. Because the class is Serializable, it can also go through Java serialization, which
 * needs the class of each non-null field value to be Serializable too. The accessors only read or
 * store fields and check nothing, so getters return the stored list and object references as they
 * are.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.common.models.ecommerce.cart.RewardedPointModel;
import xyz.valrovik.common.models.payment.MedicalRequestPaymentSummaryModel;
import xyz.valrovik.common.models.pharmacyinfo.models.DiscountData;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;

public class PrescriptionInfo implements Serializable {

    /**
     * The nested objects below stay null when their keys are absent from the JSON, so callers
     * should check them before use.
     */
    @SerializedName("prescription")
    @Expose
    private Prescription prescription;

    @SerializedName("requestSummary")
    @Expose
    private RequestSummary requestSummary;

    @SerializedName("updatedRequestSummary")
    @Expose
    private UpdatedRequestSummary updatedRequestSummary;

    @SerializedName("discountData")
    @Expose
    private DiscountData discountData;

    /**
     * A primitive double such as this one or residuaryAmount reads as 0.0 when its key is missing,
     * so a real zero cannot be told apart from an absent value.
     */
    @SerializedName("beforeDiscountFinalPrice")
    @Expose
    private double beforeDiscountFinalPrice;

    /**
     * Starts as an empty list, so JSON without this key leaves getmImages non-null. An explicit
     * JSON null, or setmImages(null), still replaces it with null.
     */
    @SerializedName("mImages")
    @Expose
    private List<ImagePrescription> mImages = new ArrayList<>();

    /**
     * Read from and written to the key paymentSummary, not mPaymentSummary, so renaming the field
     * does not change the JSON mapping.
     */
    @SerializedName("paymentSummary")
    @Expose
    private MedicalRequestPaymentSummaryModel mPaymentSummary;

    @SerializedName("residuaryAmount")
    @Expose
    private double residuaryAmount;

    /**
     * Unlike mImages, this list has no initial value, so it is null when the key is missing.
     */
    @SerializedName("discountDetail")
    @Expose
    private ArrayList<DiscountDetail> discountDetail;

    @SerializedName("rewardedPoint")
    @Expose
    private RewardedPointModel rewardedPoint;

    public Prescription getPrescription() {
        return prescription;
    }

    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }

    public RequestSummary getRequestSummary() {
        return requestSummary;
    }

    public void setRequestSummary(RequestSummary requestSummary) {
        this.requestSummary = requestSummary;
    }

    public UpdatedRequestSummary getUpdatedRequestSummary() {
        return updatedRequestSummary;
    }

    public void setUpdatedRequestSummary(UpdatedRequestSummary updatedRequestSummary) {
        this.updatedRequestSummary = updatedRequestSummary;
    }

    public DiscountData getDiscountData() {
        return discountData;
    }

    public void setDiscountData(DiscountData discountData) {
        this.discountData = discountData;
    }

    public double getBeforeDiscountFinalPrice() {
        return beforeDiscountFinalPrice;
    }

    public void setBeforeDiscountFinalPrice(double beforeDiscountFinalPrice) {
        this.beforeDiscountFinalPrice = beforeDiscountFinalPrice;
    }

    public List<ImagePrescription> getmImages() {
        return mImages;
    }

    /**
     * Stores the given list reference itself, so later changes made through either reference show
     * up in the other.
     */
    public void setmImages(List<ImagePrescription> mImages) {
        this.mImages = mImages;
    }

    public MedicalRequestPaymentSummaryModel getmPaymentSummary() {
        return mPaymentSummary;
    }

    public void setmPaymentSummary(MedicalRequestPaymentSummaryModel mPaymentSummary) {
        this.mPaymentSummary = mPaymentSummary;
    }

    public double getResiduaryAmount() {
        return residuaryAmount;
    }

    public void setResiduaryAmount(double residuaryAmount) {
        this.residuaryAmount = residuaryAmount;
    }

    public ArrayList<DiscountDetail> getDiscountDetail() {
        return discountDetail;
    }

    public void setDiscountDetail(ArrayList<DiscountDetail> discountDetail) {
        this.discountDetail = discountDetail;
    }

    public RewardedPointModel getRewardedPoint() {
        return rewardedPoint;
    }

    public void setRewardedPoint(RewardedPointModel rewardedPoint) {
        this.rewardedPoint = rewardedPoint;
    }
}
