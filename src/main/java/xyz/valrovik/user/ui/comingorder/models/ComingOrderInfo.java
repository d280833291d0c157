/*
 * Holds one order's data as Gson reads it from JSON or writes it back, and the object can also be
 * stored or passed with Java serialization. Every field carries @Expose and a @SerializedName
 * equal to its own field name, so the JSON keys match the field names exactly, and a Gson built
 * with excludeFieldsWithoutExposeAnnotation still maps all of them. Every field has a getter and
 * setter spelled with a lowercase m (getmId), and most also have a pair spelled with a capital M
 * (getMId); both pairs read and write the same field. No accessor checks, converts or copies a
 * value, so nulls and any numbers pass through unchanged.
 */
package xyz.valrovik.user.ui.comingorder.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.valrovik.common.models.polygon.MGeoPoint;

/**
 * Implementing Serializable means that every non-transient field, including the MGeoPoint
 * reference, is written when an instance is serialized, so a non-null MGeoPoint must itself be
 * serializable or writing fails with NotSerializableException.
 */
public class ComingOrderInfo implements Serializable {
    /**
     * Boxed Integer, not int, so a key that is missing from the JSON leaves the field null rather
     * than 0; callers that unbox it directly get a NullPointerException.
     */
    @Expose
    @SerializedName("mId")
    private Integer mId;
    @Expose
    @SerializedName("mUserId")
    private Integer mUserId;
    @Expose
    @SerializedName("mPubnubChannel")
    private String mPubnubChannel;
    @Expose
    @SerializedName("mCreated")
    private String mCreated;
    @Expose
    @SerializedName("mModified")
    private String mModified;
    @Expose
    @SerializedName("mStatus")
    private String mStatus;
    /**
     * Gson fills this nested object with whatever type adapter applies to MGeoPoint; it stays null
     * when the JSON has no such key.
     */
    @Expose
    @SerializedName("mGeoPoint")
    private MGeoPoint mGeoPoint;
    @Expose
    @SerializedName("mHashId")
    private String mHashId;
    @Expose
    @SerializedName("mAddressId")
    private String mAddressId;
    @Expose
    @SerializedName("mPharName")
    private String mPharName;
    /**
     * A Double, so it can hold fractional values and can be null, unlike the Integer price fields
     * below.
     */
    @Expose
    @SerializedName("mPharRateValue")
    private Double mPharRateValue;
    @Expose
    @SerializedName("mFromAddressDetail")
    private String mFromAddressDetail;
    @Expose
    @SerializedName("mToAddressDetail")
    private String mToAddressDetail;
    /**
     * An Integer, while mPharId further down is a Long; the two are separate fields with separate
     * keys, and neither is set from the other.
     */
    @Expose
    @SerializedName("mPharUserId")
    private Integer mPharUserId;

    @Expose
    @SerializedName("mPharmacistPubnubChannel")
    private String mPharmacistPubnubChannel;

    @Expose
    @SerializedName("mPharmacistDisplayName")
    private String mPharmacistDisplayName;

    @Expose
    @SerializedName("mPharTelNumber")
    private String mPharTelNumber;

    @Expose
    @SerializedName("mCurrency")
    private String mCurrency;

    /**
     * The price fields mPrescriptionPrice, mShipPrice and mFinalPrice are whole-number Integers,
     * and none of them is derived from the others here: mFinalPrice holds whatever was set or
     * parsed, even if it differs from the sum of the other two.
     */
    @Expose
    @SerializedName("mPrescriptionPrice")
    private Integer mPrescriptionPrice;

    @Expose
    @SerializedName("mNumberOfDay")
    private Integer mNumberOfDay;

    @Expose
    @SerializedName("mPrescriptionContent")
    private String mPrescriptionContent;

    @Expose
    @SerializedName("mShipPrice")
    private Integer mShipPrice;

    @Expose
    @SerializedName("mFinalPrice")
    private Integer mFinalPrice;

    @Expose
    @SerializedName("mUserExtraStatus")
    private String mUserExtraStatus;

    @Expose
    @SerializedName("mViewRateAvailableCount")
    private Integer mViewRateAvailableCount;

    /**
     * A primitive long, unlike the boxed prices, so it cannot be null: when the key is missing it
     * stays 0, and callers cannot tell a missing value from a real zero.
     */
    @Expose
    @SerializedName("mShipAndOtherFees")
    private long mShipAndOtherFees;

    /**
     * Kept as a free-form String alongside mStatus and mUserExtraStatus; no code here relates the
     * three or limits their values.
     */
    @Expose
    @SerializedName("mMainStatus")
    private String mMainStatus;

    /**
     * First of the capital-M accessors, all of which touch the same fields as the lowercase-m
     * accessors further down; for example, setMId(5) followed by getmId() returns 5.
     */
    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMUserId() {
        return mUserId;
    }

    public void setMUserId(Integer mUserId) {
        this.mUserId = mUserId;
    }

    public String getMPubnubChannel() {
        return mPubnubChannel;
    }

    public void setMPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
    }


    /**
     * The getter returns the stored reference, so changes made through it to the MGeoPoint also
     * change this order's point.
     */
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

    /**
     * A fixed value keeps the serialized form stable across builds; changing it makes Java
     * deserialization of bytes written with the old value fail with InvalidClassException. Gson
     * skips static fields by default, so this constant never appears in the JSON.
     */
    private static final long serialVersionUID = 5229870542758800543L;

    public String getMPharName() {
        return mPharName;
    }

    public void setMPharName(String mPharName) {
        this.mPharName = mPharName;
    }


    public String getMPharTelNumber() {
        return mPharTelNumber;
    }

    public void setMPharTelNumber(String mPharTelNumber) {
        this.mPharTelNumber = mPharTelNumber;
    }

    public Double getMPharRateValue() {
        return mPharRateValue;
    }

    public void setMPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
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

    public String getMCurrency() {
        return mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public Integer getMPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setMPrescriptionPrice(Integer mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public Integer getMNumberOfDay() {
        return mNumberOfDay;
    }

    public void setMNumberOfDay(Integer mNumberOfDay) {
        this.mNumberOfDay = mNumberOfDay;
    }

    public String getMPrescriptionContent() {
        return mPrescriptionContent;
    }

    public void setMPrescriptionContent(String mPrescriptionContent) {
        this.mPrescriptionContent = mPrescriptionContent;
    }

    public Integer getMShipPrice() {
        return mShipPrice;
    }

    public void setMShipPrice(Integer mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public Integer getMFinalPrice() {
        return mFinalPrice;
    }

    public void setMFinalPrice(Integer mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public String getMUserExtraStatus() {
        return mUserExtraStatus;
    }

    public void setMUserExtraStatus(String mUserExtraStatus) {
        this.mUserExtraStatus = mUserExtraStatus;
    }

    public Integer getMViewRateAvailableCount() {
        return mViewRateAvailableCount;
    }

    public void setMViewRateAvailableCount(Integer mViewRateAvailableCount) {
        this.mViewRateAvailableCount = mViewRateAvailableCount;
    }

    /**
     * Only lowercase-m accessors exist for this field and mMainStatus; they return and take a
     * primitive long, so passing a null Long into the setter throws when it is unboxed.
     */
    public long getmShipAndOtherFees() {
        return mShipAndOtherFees;
    }

    public void setmShipAndOtherFees(long mShipAndOtherFees) {
        this.mShipAndOtherFees = mShipAndOtherFees;
    }

    public String getmMainStatus() {
        return mMainStatus;
    }

    public void setmMainStatus(String mMainStatus) {
        this.mMainStatus = mMainStatus;
    }

    /**
     * Start of the lowercase-m duplicates of the accessors above; either spelling may be used,
     * since both write directly to the same field.
     */
    public Integer getmId() {
        return mId;
    }

    public void setmId(Integer mId) {
        this.mId = mId;
    }

    public Integer getmUserId() {
        return mUserId;
    }

    public void setmUserId(Integer mUserId) {
        this.mUserId = mUserId;
    }

    public String getmPubnubChannel() {
        return mPubnubChannel;
    }

    public void setmPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
    }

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

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public MGeoPoint getmGeoPoint() {
        return mGeoPoint;
    }

    public void setmGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getmHashId() {
        return mHashId;
    }

    public void setmHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    public String getmAddressId() {
        return mAddressId;
    }

    public void setmAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getmPharName() {
        return mPharName;
    }

    public void setmPharName(String mPharName) {
        this.mPharName = mPharName;
    }

    public Double getmPharRateValue() {
        return mPharRateValue;
    }

    public void setmPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
    }

    public String getmFromAddressDetail() {
        return mFromAddressDetail;
    }

    public void setmFromAddressDetail(String mFromAddressDetail) {
        this.mFromAddressDetail = mFromAddressDetail;
    }

    public String getmToAddressDetail() {
        return mToAddressDetail;
    }

    public void setmToAddressDetail(String mToAddressDetail) {
        this.mToAddressDetail = mToAddressDetail;
    }

    public Integer getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(Integer mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getmPharTelNumber() {
        return mPharTelNumber;
    }

    public void setmPharTelNumber(String mPharTelNumber) {
        this.mPharTelNumber = mPharTelNumber;
    }

    /**
     * mPharmacistPubnubChannel and mPharmacistDisplayName have only lowercase-m accessors.
     */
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

    public Integer getmPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setmPrescriptionPrice(Integer mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public Integer getmNumberOfDay() {
        return mNumberOfDay;
    }

    public void setmNumberOfDay(Integer mNumberOfDay) {
        this.mNumberOfDay = mNumberOfDay;
    }

    public String getmPrescriptionContent() {
        return mPrescriptionContent;
    }

    public void setmPrescriptionContent(String mPrescriptionContent) {
        this.mPrescriptionContent = mPrescriptionContent;
    }

    public Integer getmShipPrice() {
        return mShipPrice;
    }

    public void setmShipPrice(Integer mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public Integer getmFinalPrice() {
        return mFinalPrice;
    }

    public void setmFinalPrice(Integer mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public String getmUserExtraStatus() {
        return mUserExtraStatus;
    }

    public void setmUserExtraStatus(String mUserExtraStatus) {
        this.mUserExtraStatus = mUserExtraStatus;
    }

    public Integer getmViewRateAvailableCount() {
        return mViewRateAvailableCount;
    }

    public void setmViewRateAvailableCount(Integer mViewRateAvailableCount) {
        this.mViewRateAvailableCount = mViewRateAvailableCount;
    }


    /**
     * These four fields are declared after the accessors, but Gson maps fields by reflection, so
     * their position has no effect on parsing or on the JSON keys.
     */
    @Expose
    @SerializedName("mFlow")
    private String mFlow;


    /**
     * A primitive boolean, so a missing key leaves it false, and false cannot be told apart from
     * an absent value.
     */
    @Expose
    @SerializedName("mIncludedCart")
    private boolean mIncludedCart;

    /**
     * A boxed Long that stays null when absent from the JSON; it is separate from the Integer
     * mPharUserId.
     */
    @Expose
    @SerializedName("mPharId")
    private Long mPharId;


    @Expose
    @SerializedName("mRequestOrigin")
    private String mRequestOrigin;


    public String getmFlow() {
        return mFlow;
    }

    public void setmFlow(String mFlow) {
        this.mFlow = mFlow;
    }

    /**
     * The getter uses the "is" prefix because the field is a primitive boolean; the setter keeps
     * the "set" prefix.
     */
    public boolean ismIncludedCart() {
        return mIncludedCart;
    }

    public void setmIncludedCart(boolean mIncludedCart) {
        this.mIncludedCart = mIncludedCart;
    }

    public Long getmPharId() {
        return mPharId;
    }

    public void setmPharId(Long mPharId) {
        this.mPharId = mPharId;
    }

    public String getmRequestOrigin() {
        return mRequestOrigin;
    }

    public void setmRequestOrigin(String mRequestOrigin) {
        this.mRequestOrigin = mRequestOrigin;
    }

    /**
     * Static and returns the same constant as the serialVersionUID field, so it reports the stream
     * version without needing an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
