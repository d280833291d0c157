/*
 * Gson model of a request's pricing and delivery summary. It holds ship and final prices, source
 * and destination address ids, expected delivery time, a user note, the discount, points used,
 * pharmacy identity and rating, and a nested discount breakdown. Every field is read and written
 * through plain accessors. Only getMUserNote changes a value, turning null into an empty string.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MRequestSummary {
    @SerializedName("mReqId")
    @Expose
    private long mReqId;

    @SerializedName("mPharUserId")
    @Expose
    private long mPharUserId;

    /**
     * Prices are whole-number longs, so a JSON value with a fractional part cannot be parsed into
     * these fields.
     */
    @SerializedName("mShipPrice")
    @Expose
    private long mShipPrice;

    @SerializedName("mFinalPrice")
    @Expose
    private long mFinalPrice;

    @SerializedName("mFromAddrId")
    @Expose
    private long mFromAddrId;

    @SerializedName("mToAddrId")
    @Expose
    private long mToAddrId;

    @SerializedName("mCreated")
    @Expose
    private String mCreated;

    @SerializedName("mModified")
    @Expose
    private String mModified;

    /**
     * The delivery time and its type are kept as raw strings and are not parsed or checked against
     * each other here.
     */
    @SerializedName("mExpectDeliveryTime")
    @Expose
    private String mExpectDeliveryTime;

    @SerializedName("mExpectDeliveryTimeType")
    @Expose
    private String mExpectDeliveryTimeType;

    @SerializedName("mUserNote")
    @Expose
    private String mUserNote;

    /**
     * Both the discount and mUsedPoints are doubles and default to 0.0 when the key is missing.
     */
    @SerializedName("mDiscountAmount")
    @Expose
    private double mDiscountAmount;

    @SerializedName("mTitle")
    @Expose
    private String mTitle;

    @SerializedName("mNumberOfDays")
    @Expose
    private int mNumberOfDays;

    /**
     * Plain int that defaults to 0 when mPharmacyId is absent, so an absent id and an id of 0 look
     * the same.
     */
    @SerializedName("mPharmacyId")
    @Expose
    private int mPharmacyId;

    @SerializedName("mPharmacyName")
    @Expose
    private String mPharmacyName;

    /**
     * Boxed Double, so a missing rating stays null and getmPharRateValue can return null. Unboxing
     * it without a check would throw.
     */
    @SerializedName("mPharRateValue")
    @Expose
    private Double mPharRateValue;

    /**
     * Null when the JSON has no mMedicalRequestDiscountSpend key, and its getter returns it
     * unchanged.
     */
    @SerializedName("mMedicalRequestDiscountSpend")
    @Expose
    private MedicalRequestDiscountSpend mMedicalRequestDiscountSpend;


    @SerializedName("mUsedPoints")
    @Expose
    private double mUsedPoints;

    public long getMReqId() {
        return mReqId;
    }

    public void setMReqId(long mReqId) {
        this.mReqId = mReqId;
    }

    public long getMPharUserId() {
        return mPharUserId;
    }

    public void setMPharUserId(long mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public long getMShipPrice() {
        return mShipPrice;
    }

    public void setMShipPrice(long mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public long getMFinalPrice() {
        return mFinalPrice;
    }

    public void setMFinalPrice(long mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public long getMFromAddrId() {
        return mFromAddrId;
    }

    public void setMFromAddrId(long mFromAddrId) {
        this.mFromAddrId = mFromAddrId;
    }

    public long getMToAddrId() {
        return mToAddrId;
    }

    public void setMToAddrId(long mToAddrId) {
        this.mToAddrId = mToAddrId;
    }

    public String getMCreated() {
        return mCreated;
    }

    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getMModified() {
        return mModified;
    }

    public void setMModified(String mModified) {
        this.mModified = mModified;
    }

    public String getMExpectDeliveryTime() {
        return mExpectDeliveryTime;
    }

    public void setMExpectDeliveryTime(String mExpectDeliveryTime) {
        this.mExpectDeliveryTime = mExpectDeliveryTime;
    }

    public String getMExpectDeliveryTimeType() {
        return mExpectDeliveryTimeType;
    }

    public void setMExpectDeliveryTimeType(String mExpectDeliveryTimeType) {
        this.mExpectDeliveryTimeType = mExpectDeliveryTimeType;
    }

    /**
     * Returns "" for a null note, so callers can display or concatenate it without a null check.
     * The setter still stores null as given.
     */
    public String getMUserNote() {
        return mUserNote == null ? "" : mUserNote;
    }

    public void setMUserNote(String mUserNote) {
        this.mUserNote = mUserNote;
    }

    public double getmDiscountAmount() {
        return mDiscountAmount;
    }

    /**
     * Takes a long that widens into the double field. For example, setmDiscountAmount(1500) stores
     * 1500.0, so a fractional discount can only arrive through JSON.
     */
    public void setmDiscountAmount(long mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmNumberOfDays() {
        return mNumberOfDays;
    }

    public void setmNumberOfDays(int mNumberOfDays) {
        this.mNumberOfDays = mNumberOfDays;
    }

    public MedicalRequestDiscountSpend getmMedicalRequestDiscountSpend() {
        return mMedicalRequestDiscountSpend;
    }

    public void setmMedicalRequestDiscountSpend(MedicalRequestDiscountSpend mMedicalRequestDiscountSpend) {
        this.mMedicalRequestDiscountSpend = mMedicalRequestDiscountSpend;
    }

    public int getmPharmacyId() {
        return mPharmacyId;
    }

    public void setmPharmacyId(int mPharmacyId) {
        this.mPharmacyId = mPharmacyId;
    }

    public String getmPharmacyName() {
        return mPharmacyName;
    }

    public void setmPharmacyName(String mPharmacyName) {
        this.mPharmacyName = mPharmacyName;
    }

    public Double getmPharRateValue() {
        return mPharRateValue;
    }

    public void setmPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
    }

    public double getmUsedPoints() {
        return mUsedPoints;
    }

    public void setmUsedPoints(double mUsedPoints) {
        this.mUsedPoints = mUsedPoints;
    }
}
