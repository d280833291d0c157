/*
 * Holds one discount's fields as Gson reads them from JSON keys spelled like the field names, with
 * a getter and setter per field and no checks or derived values. It implements Serializable so it
 * can sit inside other Serializable models and Bundle extras; with no serialVersionUID declared,
 * the runtime derives one from the class shape, so adding, removing or retyping a field stops
 * older serialized copies from reading back.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountData implements Serializable {
    /**
     * Primitive long, so a JSON object missing this key leaves 0, which cannot be told apart from
     * an explicit 0.
     */
    @SerializedName("mId")
    @Expose
    private long mId;
    /**
     * A missing key leaves null here, as for every String field, so callers of getmCode must allow
     * for it.
     */
    @SerializedName("mCode")
    @Expose
    private String mCode;
    /**
     * Kept as the raw JSON string; nothing here parses the time or applies mTimeZone to it.
     */
    @SerializedName("mFromTime")
    @Expose
    private String mFromTime;
    /**
     * Declared double, so Gson reads the JSON number as floating point and getmUserId returns it
     * that way, e.g. 7 comes back as 7.0.
     */
    @SerializedName("mUserId")
    @Expose
    private double mUserId;
    @SerializedName("mExpiredTime")
    @Expose
    private String mExpiredTime;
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
     * Like the other double fields, a missing key leaves 0.0.
     */
    @SerializedName("mAmount")
    @Expose
    private double mAmount;
    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;
    @SerializedName("mTitle")
    @Expose
    private String mTitle;
    @SerializedName("mDescription")
    @Expose
    private String mDescription;
    /**
     * mMaxUseTime and mUsedTime are stored separately; no method here compares them or updates
     * mUsedTime.
     */
    @SerializedName("mMaxUseTime")
    @Expose
    private double mMaxUseTime;
    /**
     * mMaxDisplayPopupTime and mDisplayedPopupTime are likewise stored side by side, with no
     * method that compares or increments them.
     */
    @SerializedName("mMaxDisplayPopupTime")
    @Expose
    private double mMaxDisplayPopupTime;
    @SerializedName("mDisplayedPopupTime")
    @Expose
    private double mDisplayedPopupTime;
    /**
     * Stored apart from mAmount; no method here chooses between the two or limits the result by
     * mMaxAmount.
     */
    @SerializedName("mPercentAmount")
    @Expose
    private double mPercentAmount;
    @SerializedName("mMaxAmount")
    @Expose
    private double mMaxAmount;
    /**
     * mInDayFrom and mInDayTo carry no unit here and no range check; their setters accept any
     * double, including NaN.
     */
    @SerializedName("mInDayFrom")
    @Expose
    private double mInDayFrom;
    @SerializedName("mInDayTo")
    @Expose
    private double mInDayTo;
    @SerializedName("mDiscountOn")
    @Expose
    private String mDiscountOn;
    /**
     * Only stored and returned; no code here reads it.
     */
    @SerializedName("mTimeZone")
    @Expose
    private String mTimeZone;
    @SerializedName("mUsedTime")
    @Expose
    private double mUsedTime;
    @SerializedName("mMapId")
    @Expose
    private double mMapId;
    @SerializedName("mMapStatus")
    @Expose
    private String mMapStatus;

    /**
     * Accessors use the getm/setm prefix as written, which is the name other code must call; Gson
     * ignores them and reads the fields directly by their SerializedName keys.
     */
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public double getmMaxUseTime() {
        return mMaxUseTime;
    }

    public void setmMaxUseTime(double mMaxUseTime) {
        this.mMaxUseTime = mMaxUseTime;
    }

    public String getmFromTime() {
        return mFromTime;
    }

    public void setmFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getmExpiredTime() {
        return mExpiredTime;
    }

    public void setmExpiredTime(String mExpiredTime) {
        this.mExpiredTime = mExpiredTime;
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

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public double getmAmount() {
        return mAmount;
    }

    public void setmAmount(double mAmount) {
        this.mAmount = mAmount;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public double getmMaxDisplayPopupTime() {
        return mMaxDisplayPopupTime;
    }

    public void setmMaxDisplayPopupTime(double mMaxDisplayPopupTime) {
        this.mMaxDisplayPopupTime = mMaxDisplayPopupTime;
    }

    public double getmPercentAmount() {
        return mPercentAmount;
    }

    public void setmPercentAmount(double mPercentAmount) {
        this.mPercentAmount = mPercentAmount;
    }

    public double getmMaxAmount() {
        return mMaxAmount;
    }

    public void setmMaxAmount(double mMaxAmount) {
        this.mMaxAmount = mMaxAmount;
    }

    public double getmInDayFrom() {
        return mInDayFrom;
    }

    public void setmInDayFrom(double mInDayFrom) {
        this.mInDayFrom = mInDayFrom;
    }

    public double getmInDayTo() {
        return mInDayTo;
    }

    public void setmInDayTo(double mInDayTo) {
        this.mInDayTo = mInDayTo;
    }

    public String getmDiscountOn() {
        return mDiscountOn;
    }

    public void setmDiscountOn(String mDiscountOn) {
        this.mDiscountOn = mDiscountOn;
    }

    public String getmTimeZone() {
        return mTimeZone;
    }

    public void setmTimeZone(String mTimeZone) {
        this.mTimeZone = mTimeZone;
    }

    public double getmMapId() {
        return mMapId;
    }

    public void setmMapId(double mMapId) {
        this.mMapId = mMapId;
    }

    public double getmUserId() {
        return mUserId;
    }

    public void setmUserId(double mUserId) {
        this.mUserId = mUserId;
    }

    public double getmUsedTime() {
        return mUsedTime;
    }

    public void setmUsedTime(double mUsedTime) {
        this.mUsedTime = mUsedTime;
    }

    public String getmMapStatus() {
        return mMapStatus;
    }

    public void setmMapStatus(String mMapStatus) {
        this.mMapStatus = mMapStatus;
    }

    public double getmDisplayedPopupTime() {
        return mDisplayedPopupTime;
    }

    public void setmDisplayedPopupTime(double mDisplayedPopupTime) {
        this.mDisplayedPopupTime = mDisplayedPopupTime;
    }

}
