/*
 * Splits one discount into the amounts applied to the prescription fee, the ship fee and the
 * total, and links it to a request summary by id. The class is Serializable for Java
 * serialization.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalRequestDiscountSpend implements Serializable {
    /**
     * Each amount is a double that defaults to 0.0 when the key is missing. Nothing here checks
     * that the parts are consistent with mAmountOnTotal.
     */
    @SerializedName("mAmountOnPrescriptionFee")
    @Expose
    private double mAmountOnPrescriptionFee;

    @SerializedName("mAmountOnShipFee")
    @Expose
    private double mAmountOnShipFee;

    @SerializedName("mAmountOnTotal")
    @Expose
    private double mAmountOnTotal;

    /**
     * Links back to the owning summary only by a numeric id, which defaults to 0 when the key is
     * absent.
     */
    @SerializedName("mRequestSummaryId")
    @Expose
    private long mRequestSummaryId;

    public long getmRequestSummaryId() {
        return mRequestSummaryId;
    }

    public void setmRequestSummaryId(long mRequestSummaryId) {
        this.mRequestSummaryId = mRequestSummaryId;
    }


    public double getmAmountOnShipFee() {
        return mAmountOnShipFee;
    }

    public void setmAmountOnShipFee(double mAmountOnShipFee) {
        this.mAmountOnShipFee = mAmountOnShipFee;
    }

    public double getmAmountOnTotal() {
        return mAmountOnTotal;
    }

    public void setmAmountOnTotal(double mAmountOnTotal) {
        this.mAmountOnTotal = mAmountOnTotal;
    }

    public double getmAmountOnPrescriptionFee() {
        return mAmountOnPrescriptionFee;
    }

    public void setmAmountOnPrescriptionFee(double mAmountOnPrescriptionFee) {
        this.mAmountOnPrescriptionFee = mAmountOnPrescriptionFee;
    }
}
