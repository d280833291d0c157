/*
 * Carries the summary of one request as Gson maps it to and from JSON, with each @SerializedName
 * key matching its field name. Identifiers, prices, fees and the discount are held as long, the
 * pharmacy rating as double, and the destination coordinates as boxed Double so they can be null.
 * Some fields have two accessor pairs, one named getM/setM and one named getm/setm, and both pairs
 * read and write the same field. For five strings the getM getter returns an empty string in place
 * of null, while its getm twin returns the raw value; the two address getters also map null to an
 * empty string.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestSummary implements Serializable {

    /**
     * The numeric fields are primitives, so a key missing from the JSON leaves them at 0 rather
     * than null.
     */
    @SerializedName("mReqId")
    @Expose
    private long mReqId;

    @SerializedName("mUserId")
    @Expose
    private long mUserId;

    @SerializedName("mPharUserId")
    @Expose
    private long mPharUserId;

    /**
     * Amounts are whole numbers held in long. A fractional JSON value such as 12.5 makes Gson fail
     * to parse this field instead of rounding it.
     */
    @SerializedName("mShipPrice")
    @Expose
    private long mShipPrice;

    @SerializedName("mFinalPrice")
    @Expose
    private long mFinalPrice;

    /**
     * mHashId has only the getm/setm pair, and its getter returns null when the key was absent.
     */
    @SerializedName("mHashId")
    @Expose
    private String mHashId;

    @SerializedName("mDiscountAmount")
    @Expose
    private long mDiscountAmount;

    @SerializedName("mFromAddrId")
    @Expose
    private long mFromAddrId;

    @SerializedName("mToAddrId")
    @Expose
    private long mToAddrId;

    /**
     * Timestamps stay as the raw JSON strings, and nothing here parses or checks their format.
     */
    @SerializedName("mCreated")
    @Expose
    private String mCreated;

    @SerializedName("mModified")
    @Expose
    private String mModified;

    @SerializedName("mShipAndOtherFees")
    @Expose
    private long mShipAndOtherFees;

    @SerializedName("mExpectDeliveryTime")
    @Expose
    private String mExpectDeliveryTime;

    @SerializedName("mExpectDeliveryTimeType")
    @Expose
    private String mExpectDeliveryTimeType;

    @SerializedName("mTitle")
    @Expose
    private String mTitle;

    @SerializedName("mFromAddress")
    @Expose
    private String mFromAddress;

    @SerializedName("mToAddress")
    @Expose
    private String mToAddress;

    @SerializedName("mUserNote")
    @Expose
    private String mUserNote;

    @SerializedName("mPickupFee")
    @Expose
    private long mPickupFee;

    @SerializedName("mCommissionFee")
    @Expose
    private long mCommissionFee;

    @SerializedName("mPharmacyId")
    @Expose
    private long mPharmacyId;

    @SerializedName("mPharmacyName")
    @Expose
    private String mPharmacyName;

    @SerializedName("mPharmacistTel")
    @Expose
    private String mPharmacistTel;

    /**
     * Apart from the coordinates, this is the only fractional number, and it is 0.0 when absent.
     */
    @SerializedName("mPharmacyRateValue")
    @Expose
    private double mPharmacyRateValue;

    @SerializedName("mPharmacistPubnubChannel")
    @Expose
    private String mPharmacistPubnubChannel;

    @SerializedName("mPharmacistDisplayName")
    @Expose
    private String mPharmacistDisplayName;

    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;

    @SerializedName("mPaymentType")
    @Expose
    private String mPaymentType;

    /**
     * Boxed so that a missing key leaves null, which lets callers tell "no coordinate" apart from
     * 0.0.
     */
    @SerializedName("mToLat")
    @Expose
    private Double mToLat;

    @SerializedName("mToLng")
    @Expose
    private Double mToLng;

    /**
     * Reads the same field as getmReqId. For the numeric fields the capital-M and lower-case-m
     * accessors are interchangeable.
     */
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

    public long getMDiscountAmount() {
        return mDiscountAmount;
    }

    public void setMDiscountAmount(long mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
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

    /**
     * Returns "" when mCreated is null, whereas getmCreated returns null as is. Callers should
     * pick the variant that matches their own null handling.
     */
    public String getMCreated() {
        return mCreated == null ? "" : mCreated;
    }

    /**
     * setMCreated and setmCreated both write this one field and store null as given, so it is the
     * getter, not the setter, that decides whether a caller sees null or "".
     */
    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getMModified() {
        return mModified == null ? "" : mModified;
    }

    public void setMModified(String mModified) {
        this.mModified = mModified;
    }

    public String getMExpectDeliveryTime() {
        return mExpectDeliveryTime == null ? "" : mExpectDeliveryTime;
    }

    public void setMExpectDeliveryTime(String mExpectDeliveryTime) {
        this.mExpectDeliveryTime = mExpectDeliveryTime;
    }

    public String getMExpectDeliveryTimeType() {
        return mExpectDeliveryTimeType == null ? "" : mExpectDeliveryTimeType;
    }

    public void setMExpectDeliveryTimeType(String mExpectDeliveryTimeType) {
        this.mExpectDeliveryTimeType = mExpectDeliveryTimeType;
    }

    public String getMUserNote() {
        return mUserNote == null ? "" : mUserNote;
    }

    public void setMUserNote(String mUserNote) {
        this.mUserNote = mUserNote;
    }

    /**
     * mShipAndOtherFees has only this lower-case-m pair, with no getM twin.
     */
    public long getmShipAndOtherFees() {
        return mShipAndOtherFees;
    }

    public void setmShipAndOtherFees(long mShipAndOtherFees) {
        this.mShipAndOtherFees = mShipAndOtherFees;
    }

    /**
     * The address getters have no raw twin, so an absent mFromAddress or mToAddress always reaches
     * callers as "".
     */
    public String getmFromAddress() {
        return mFromAddress == null ? "" : mFromAddress;
    }

    public void setmFromAddress(String mFromAddress) {
        this.mFromAddress = mFromAddress;
    }

    public String getmToAddress() {
        return mToAddress == null ? "" : mToAddress;
    }

    public void setmToAddress(String mToAddress) {
        this.mToAddress = mToAddress;
    }

    /**
     * Returns null when mTitle is absent, unlike the address getters above.
     */
    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getmReqId() {
        return mReqId;
    }

    public void setmReqId(long mReqId) {
        this.mReqId = mReqId;
    }

    public long getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(long mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public long getmShipPrice() {
        return mShipPrice;
    }

    public void setmShipPrice(long mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public long getmFinalPrice() {
        return mFinalPrice;
    }

    public void setmFinalPrice(long mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public long getmDiscountAmount() {
        return mDiscountAmount;
    }

    public void setmDiscountAmount(long mDiscountAmount) {
        this.mDiscountAmount = mDiscountAmount;
    }

    public long getmCommissionFee() {
        return mCommissionFee;
    }

    public void setmCommissionFee(long mCommissionFee) {
        this.mCommissionFee = mCommissionFee;
    }

    public long getmPickupFee() {
        return mPickupFee;
    }

    public void setmPickupFee(long mPickupFee) {
        this.mPickupFee = mPickupFee;
    }

    /**
     * mUserId has only this lower-case-m pair, and it reads 0 when the key is missing.
     */
    public long getmUserId() {
        return mUserId;
    }

    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getmPharmacyName() {
        return mPharmacyName;
    }

    public void setmPharmacyName(String mPharmacyName) {
        this.mPharmacyName = mPharmacyName;
    }

    public String getmPharmacistTel() {
        return mPharmacistTel;
    }

    public void setmPharmacistTel(String mPharmacistTel) {
        this.mPharmacistTel = mPharmacistTel;
    }

    public double getmPharmacyRateValue() {
        return mPharmacyRateValue;
    }

    public void setmPharmacyRateValue(double mPharmacyRateValue) {
        this.mPharmacyRateValue = mPharmacyRateValue;
    }

    public long getmPharmacyId() {
        return mPharmacyId;
    }

    public void setmPharmacyId(long mPharmacyId) {
        this.mPharmacyId = mPharmacyId;
    }

    public long getmFromAddrId() {
        return mFromAddrId;
    }

    public void setmFromAddrId(long mFromAddrId) {
        this.mFromAddrId = mFromAddrId;
    }

    public long getmToAddrId() {
        return mToAddrId;
    }

    public void setmToAddrId(long mToAddrId) {
        this.mToAddrId = mToAddrId;
    }

    /**
     * Raw variant: returns null when the JSON lacked mCreated, where getMCreated would give "".
     */
    public String getmCreated() {
        return mCreated;
    }

    public void setmCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getmModified() {
        return mModified;
    }

    public void setmModified(String mModified) {
        this.mModified = mModified;
    }

    public String getmExpectDeliveryTime() {
        return mExpectDeliveryTime;
    }

    public void setmExpectDeliveryTime(String mExpectDeliveryTime) {
        this.mExpectDeliveryTime = mExpectDeliveryTime;
    }

    public String getmExpectDeliveryTimeType() {
        return mExpectDeliveryTimeType;
    }

    public void setmExpectDeliveryTimeType(String mExpectDeliveryTimeType) {
        this.mExpectDeliveryTimeType = mExpectDeliveryTimeType;
    }

    /**
     * Returns null for a missing note, while getMUserNote turns the same state into "".
     */
    public String getmUserNote() {
        return mUserNote;
    }

    public void setmUserNote(String mUserNote) {
        this.mUserNote = mUserNote;
    }

    public String getmPharmacistPubnubChannel() {
        return mPharmacistPubnubChannel;
    }

    public void setmPharmacistPubnubChannel(String mPharmacistPubnubChannel) {
        this.mPharmacistPubnubChannel = mPharmacistPubnubChannel;
    }

    public String getmPharmacistDisplayName() {
        return mPharmacistDisplayName;
    }

    public void setmPharmacistDisplayName(String mPharmacistDisplayName) {
        this.mPharmacistDisplayName = mPharmacistDisplayName;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmPaymentType() {
        return mPaymentType;
    }

    public void setmPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
    }

    public String getmHashId() {
        return mHashId;
    }

    public void setmHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    /**
     * May return null. Assigning the result to a double unboxes it and throws NullPointerException
     * when it is null.
     */
    public Double getmToLat() {
        return mToLat;
    }

    public void setmToLat(Double mToLat) {
        this.mToLat = mToLat;
    }

    public Double getmToLng() {
        return mToLng;
    }

    public void setmToLng(Double mToLng) {
        this.mToLng = mToLng;
    }
}
