/*
 * Top-level Gson model for one order's details. It gathers the coming-order info, cancel reason,
 * request summary, localization, shipper, ship request, prescription images and payment summary
 * into the single object that handleGetOrderDetailSuccess receives. The request summary and the
 * localization each have two accessor pairs that differ only in capitalisation. Both pairs read
 * and write the same field, so a change made through one spelling is seen through the other.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.common.models.payment.MedicalRequestPaymentSummaryModel;
import xyz.valrovik.common.models.shipper.MShipRequest;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderInfo;

public class OrderDetail {
    /**
     * The JSON key mOrderDetail fills comingOrderInfo, so the Java name differs from the name on
     * the wire.
     */
    @SerializedName("mOrderDetail")
    @Expose
    private ComingOrderInfo comingOrderInfo;

    /**
     * Stays null when the JSON has no mCancelReason key.
     */
    @SerializedName("mCancelReason")
    @Expose
    private CancelReason cancelReason;
    @SerializedName("mRequestSummary")
    @Expose
    private MRequestSummary mRequestSummary;
    @SerializedName("mLocalization")
    @Expose
    private MLocalization mLocalization;
    @SerializedName("mShipper")
    @Expose
    private MShipper mShipper;
    @SerializedName("shipRequest")
    @Expose
    private MShipRequest shipRequest;
    /**
     * Starts as an empty list, so a response without mImages still gives an empty list. An
     * explicit JSON null or setmImages(null) replaces it with null.
     */
    @SerializedName("mImages")
    @Expose
    private List<ImagePrescription> mImages = new ArrayList<>();

    /**
     * Explicitly null by default, which has the same effect as leaving it uninitialised.
     */
    @SerializedName("mPaymentSummary")
    @Expose
    private MedicalRequestPaymentSummaryModel mPaymentSummary = null;


    public ComingOrderInfo getComingOrderInfo() {
        return comingOrderInfo;
    }

    public void setComingOrderInfo(ComingOrderInfo comingOrderInfo) {
        this.comingOrderInfo = comingOrderInfo;
    }

    public CancelReason getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(CancelReason cancelReason) {
        this.cancelReason = cancelReason;
    }

    public MRequestSummary getMRequestSummary() {
        return mRequestSummary;
    }

    public void setMRequestSummary(MRequestSummary mRequestSummary) {
        this.mRequestSummary = mRequestSummary;
    }

    public MLocalization getMLocalization() {
        return mLocalization;
    }

    public void setMLocalization(MLocalization mLocalization) {
        this.mLocalization = mLocalization;
    }

    public MShipper getmShipper() {
        return mShipper;
    }

    public void setmShipper(MShipper mShipper) {
        this.mShipper = mShipper;
    }

    public MRequestSummary getmRequestSummary() {
        return mRequestSummary;
    }

    public void setmRequestSummary(MRequestSummary mRequestSummary) {
        this.mRequestSummary = mRequestSummary;
    }

    public MShipRequest getShipRequest() {
        return shipRequest;
    }

    public void setShipRequest(MShipRequest shipRequest) {
        this.shipRequest = shipRequest;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this object's
     * images.
     */
    public List<ImagePrescription> getmImages() {
        return mImages;
    }

    public void setmImages(List<ImagePrescription> mImages) {
        this.mImages = mImages;
    }

    public MLocalization getmLocalization() {
        return mLocalization;
    }

    public void setmLocalization(MLocalization mLocalization) {
        this.mLocalization = mLocalization;
    }

    public MedicalRequestPaymentSummaryModel getmPaymentSummary() {
        return mPaymentSummary;
    }

    public void setmPaymentSummary(MedicalRequestPaymentSummaryModel paymentSummary) {
        this.mPaymentSummary = paymentSummary;
    }

}
