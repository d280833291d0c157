/*
 * Shipping estimate read by Gson that pairs distance and fees with the discount that may apply,
 * and reports free shipping from the discounted fee.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimateShipInfo implements Serializable {
    @SerializedName("mDistance")
    @Expose
    private long mDistance;

    @SerializedName("mDistanceUnit")
    @Expose
    private String mDistanceUnit;

    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;

    @SerializedName("mShipFee")
    @Expose
    private long mShipFee;

    @SerializedName("mDiscountedShipFee")
    @Expose
    private long mDiscountedShipFee;

    /**
     * Its key is discountData without the m prefix, unlike the other keys here; since this class
     * is Serializable, the nested DiscountData must be Serializable too or writing the object
     * fails.
     */
    @SerializedName("discountData")
    @Expose
    private DiscountData discountData;

    public long getMDistance() {
        return mDistance;
    }

    public void setMDistance(long mDistance) {
        this.mDistance = mDistance;
    }

    public String getMDistanceUnit() {
        return mDistanceUnit;
    }

    public void setMDistanceUnit(String mDistanceUnit) {
        this.mDistanceUnit = mDistanceUnit;
    }

    public String getMCurrency() {
        return mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public long getMShipFee() {
        return mShipFee;
    }

    public void setMShipFee(long mShipFee) {
        this.mShipFee = mShipFee;
    }

    public long getMDiscountedShipFee() {
        return mDiscountedShipFee;
    }

    public void setMDiscountedShipFee(long mDiscountedShipFee) {
        this.mDiscountedShipFee = mDiscountedShipFee;
    }

    public DiscountData getDiscountData() {
        return discountData;
    }

    public void setDiscountData(DiscountData discountData) {
        this.discountData = discountData;
    }

    public boolean isFreeShip() {
        // True only when the discounted fee is exactly 0, which is also the value left when the
        // JSON lacks mDiscountedShipFee; a ship fee of 15000 with discounted fee 0 gives true, and
        // a discounted fee of 1 gives false.
        return mDiscountedShipFee == 0;
    }
}
