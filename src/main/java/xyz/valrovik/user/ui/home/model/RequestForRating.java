/*
 * Data object for a request record with pharmacy, address, price and rating fields, as JSON
 * returns it. Gson maps each field by its SerializedName key, and Serializable lets the whole
 * object pass through a Bundle. The class computes nothing: every getter returns the stored value
 * and every setter overwrites it with no checks, so any field may be null when the JSON omits it.
 */
package xyz.valrovik.user.ui.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.polygon.MGeoPoint;

public class RequestForRating implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable across builds; changing it makes
     * previously serialized forms fail to load.
     */
    private final static long serialVersionUID = -7487988358027188570L;
    /**
     * The ids are boxed types, so a missing JSON value stays null rather than 0; mId is an Integer
     * while mUserId is a Long, and Gson fails on a JSON number too large for the declared type.
     */
    @SerializedName("mId")
    @Expose
    private Integer mId;
    @SerializedName("mUserId")
    @Expose
    private Long mUserId;
    @SerializedName("mPubnubChannel")
    @Expose
    private String mPubnubChannel;
    @SerializedName("mCreated")
    @Expose
    private String mCreated;
    @SerializedName("mModified")
    @Expose
    private String mModified;
    @SerializedName("mStatus")
    @Expose
    private String mStatus;
    @SerializedName("mType")
    @Expose
    private String mType;
    /**
     * Declared as MGeoPoint from the common polygon models, whereas MedicalCurrentRequest reads
     * the same JSON key into a RequestLocation.
     */
    @SerializedName("mGeoPoint")
    @Expose
    private MGeoPoint mGeoPoint;
    @SerializedName("mHashId")
    @Expose
    private String mHashId;
    @SerializedName("mAddressId")
    @Expose
    private String mAddressId;
    @SerializedName("mPharName")
    @Expose
    private String mPharName;
    /**
     * A Double keeps a fractional rating such as 4.5, and Gson reads a whole JSON number such as 4
     * as 4.0.
     */
    @SerializedName("mPharRateValue")
    @Expose
    private Double mPharRateValue;
    @SerializedName("mFromAddressDetail")
    @Expose
    private String mFromAddressDetail;
    @SerializedName("mToAddressDetail")
    @Expose
    private String mToAddressDetail;
    @SerializedName("mPharUserId")
    @Expose
    private Integer mPharUserId;
    @SerializedName("mPharTelNumber")
    @Expose
    private String mPharTelNumber;
    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;
    /**
     * The prices are whole Long values, and Gson rejects a JSON number with a fractional part, so
     * a value such as 12.5 makes parsing fail.
     */
    @SerializedName("mPrescriptionPrice")
    @Expose
    private Long mPrescriptionPrice;
    @SerializedName("mNumberOfDay")
    @Expose
    private Long mNumberOfDay;
    @SerializedName("mPrescriptionContent")
    @Expose
    private String mPrescriptionContent;
    @SerializedName("mShipPrice")
    @Expose
    private Long mShipPrice;
    /**
     * Stored as sent: nothing here sums mPrescriptionPrice and mShipPrice into it, so the getter
     * returns whatever the JSON held.
     */
    @SerializedName("mFinalPrice")
    @Expose
    private Long mFinalPrice;
    /**
     * Typed as Object, so Gson stores the raw JSON value: a string becomes a String, a number a
     * Double (a count of 3 arrives as 3.0), an object a map, and callers must check the type
     * before casting.
     */
    @SerializedName("mUserExtraStatus")
    @Expose
    private Object mUserExtraStatus;
    @SerializedName("mViewRateAvailableCount")
    @Expose
    private Object mViewRateAvailableCount;
    /**
     * A Long, unlike the Double in mPharRateValue, so the value is kept whole, such as 4, while
     * mPharRateValue can hold 4.5.
     */
    @SerializedName("mUserRatingPharmacyValue")
    @Expose
    private Long mUserRatingPharmacyValue;

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Long getMUserId() {
        return mUserId;
    }

    public void setMUserId(Long mUserId) {
        this.mUserId = mUserId;
    }

    public String getMPubnubChannel() {
        return mPubnubChannel;
    }

    public void setMPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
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

    public String getMStatus() {
        return mStatus;
    }

    public void setMStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public MGeoPoint getMGeoPoint() {
        return mGeoPoint;
    }

    public void setMGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getMHashId() {
        return mHashId;
    }

    public void setMHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    public String getMAddressId() {
        return mAddressId;
    }

    public void setMAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getMPharName() {
        return mPharName;
    }

    public void setMPharName(String mPharName) {
        this.mPharName = mPharName;
    }

    public Double getMPharRateValue() {
        return mPharRateValue;
    }

    public void setMPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
    }

    public String getMFromAddressDetail() {
        return mFromAddressDetail;
    }

    public void setMFromAddressDetail(String mFromAddressDetail) {
        this.mFromAddressDetail = mFromAddressDetail;
    }

    public String getMToAddressDetail() {
        return mToAddressDetail;
    }

    public void setMToAddressDetail(String mToAddressDetail) {
        this.mToAddressDetail = mToAddressDetail;
    }

    public Integer getMPharUserId() {
        return mPharUserId;
    }

    public void setMPharUserId(Integer mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getMPharTelNumber() {
        return mPharTelNumber;
    }

    public void setMPharTelNumber(String mPharTelNumber) {
        this.mPharTelNumber = mPharTelNumber;
    }

    public String getMCurrency() {
        return mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public Long getMPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setMPrescriptionPrice(Long mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public Long getMNumberOfDay() {
        return mNumberOfDay;
    }

    public void setMNumberOfDay(Long mNumberOfDay) {
        this.mNumberOfDay = mNumberOfDay;
    }

    public String getMPrescriptionContent() {
        return mPrescriptionContent;
    }

    public void setMPrescriptionContent(String mPrescriptionContent) {
        this.mPrescriptionContent = mPrescriptionContent;
    }

    public Long getMShipPrice() {
        return mShipPrice;
    }

    public void setMShipPrice(Long mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public Long getMFinalPrice() {
        return mFinalPrice;
    }

    public void setMFinalPrice(Long mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public Object getMUserExtraStatus() {
        return mUserExtraStatus;
    }

    public void setMUserExtraStatus(Object mUserExtraStatus) {
        this.mUserExtraStatus = mUserExtraStatus;
    }

    public Object getMViewRateAvailableCount() {
        return mViewRateAvailableCount;
    }

    public void setMViewRateAvailableCount(Object mViewRateAvailableCount) {
        this.mViewRateAvailableCount = mViewRateAvailableCount;
    }

    /**
     * Null when the JSON has no value for this key, so unboxing the result into a long without a
     * check throws NullPointerException.
     */
    public Long getMUserRatingPharmacyValue() {
        return mUserRatingPharmacyValue;
    }

    public void setMUserRatingPharmacyValue(Long mUserRatingPharmacyValue) {
        this.mUserRatingPharmacyValue = mUserRatingPharmacyValue;
    }
}
