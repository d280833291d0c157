/*
 * Holds one discount entry from a list response with the same Gson mapping as DiscountDetail,
 * where each key equals the field name and @Expose is on each mapped field. It drops the content
 * and popup text fields and adds mPercentAmount, mMaxAmount, mAvailable and mShortDiscountText.
 * Unlike DiscountDetail, it is not Serializable. The public bSelected flag has no Gson
 * annotations, so a Gson instance that requires @Expose neither reads nor writes it.
 */
package xyz.valrovik.user.ui.discount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountInfo {

    /**
     * As in DiscountDetail, the long fields become 0 and the String fields null when their keys
     * are missing.
     */
    @SerializedName("mId")
    @Expose
    private long mId;
    @SerializedName("mCode")
    @Expose
    private String mCode;
    @SerializedName("mMaxUseTime")
    @Expose
    private long mMaxUseTime;
    @SerializedName("mFromTime")
    @Expose
    private String mFromTime;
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
    @SerializedName("mAmount")
    @Expose
    private long mAmount;
    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;
    @SerializedName("mTitle")
    @Expose
    private String mTitle;
    @SerializedName("mDescription")
    @Expose
    private String mDescription;
    @SerializedName("mMapId")
    @Expose
    private long mMapId;
    @SerializedName("mUserId")
    @Expose
    private long mUserId;
    @SerializedName("mUsedTime")
    @Expose
    private long mUsedTime;
    @SerializedName("mMapStatus")
    @Expose
    private String mMapStatus;
    @SerializedName("mDisplayedPopupTime")
    @Expose
    private long mDisplayedPopupTime;
    @SerializedName("mMaxDisplayPopupTime")
    @Expose
    private long mMaxDisplayPopupTime;
    /**
     * Both are plain longs, so an absent key and a real zero both read as 0.
     */
    @SerializedName("mPercentAmount")
    @Expose
    private long mPercentAmount;
    @SerializedName("mMaxAmount")
    @Expose
    private long mMaxAmount;
    /**
     * Boxed so that three states survive: true, false, or null when the response lacks the key or
     * sends null. Callers must null-check before unboxing.
     */
    @SerializedName("mAvailable")
    @Expose
    private Boolean mAvailable = null;
    /**
     * The explicit null initializer equals the default; Gson replaces it only when the key
     * appears.
     */
    @SerializedName("mShortDiscountText")
    @Expose
    private String mShortDiscountText = null;

    /**
     * The class has only its implicit no-argument constructor, which Gson uses, so every parsed
     * entry starts with bSelected false until other code sets it.
     */
    public boolean bSelected = false;

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    /**
     * May return null when the list response gave no code.
     */
    public String getMCode() {
        return mCode;
    }

    public void setMCode(String mCode) {
        this.mCode = mCode;
    }

    public long getMMaxUseTime() {
        return mMaxUseTime;
    }

    public void setMMaxUseTime(long mMaxUseTime) {
        this.mMaxUseTime = mMaxUseTime;
    }

    public String getMFromTime() {
        return mFromTime;
    }

    public void setMFromTime(String mFromTime) {
        this.mFromTime = mFromTime;
    }

    public String getMExpiredTime() {
        return mExpiredTime;
    }

    public void setMExpiredTime(String mExpiredTime) {
        this.mExpiredTime = mExpiredTime;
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

    /**
     * Returns 0 both for a zero amount and for a missing key.
     */
    public long getMAmount() {
        return mAmount;
    }

    public void setMAmount(long mAmount) {
        this.mAmount = mAmount;
    }

    public String getMCurrency() {
        return mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getMDescription() {
        return mDescription;
    }

    public void setMDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public long getMMapId() {
        return mMapId;
    }

    public void setMMapId(long mMapId) {
        this.mMapId = mMapId;
    }

    public long getMUserId() {
        return mUserId;
    }

    public void setMUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public long getMUsedTime() {
        return mUsedTime;
    }

    public void setMUsedTime(long mUsedTime) {
        this.mUsedTime = mUsedTime;
    }

    public String getMMapStatus() {
        return mMapStatus;
    }

    public void setMMapStatus(String mMapStatus) {
        this.mMapStatus = mMapStatus;
    }

    public long getMDisplayedPopupTime() {
        return mDisplayedPopupTime;
    }

    public void setMDisplayedPopupTime(long mDisplayedPopupTime) {
        this.mDisplayedPopupTime = mDisplayedPopupTime;
    }

    public long getMMaxDisplayPopupTime() {
        return mMaxDisplayPopupTime;
    }

    public void setMMaxDisplayPopupTime(long mMaxDisplayPopupTime) {
        this.mMaxDisplayPopupTime = mMaxDisplayPopupTime;
    }

    public long getMPercentAmount() {
        return mPercentAmount;
    }

    public void setMPercentAmount(long mPercentAmount) {
        this.mPercentAmount = mPercentAmount;
    }

    public long getMMaxAmount() {
        return mMaxAmount;
    }

    public void setMMaxAmount(long mMaxAmount) {
        this.mMaxAmount = mMaxAmount;
    }

    /**
     * These accessors are spelled with a lowercase m after get/set, unlike the rest of the class,
     * so callers and any reflection-based tools must use these exact names.
     */
    public Boolean getmAvailable() {
        return mAvailable;
    }

    public void setmAvailable(Boolean mAvailable) {
        this.mAvailable = mAvailable;
    }

    public String getmShortDiscountText() {
        return mShortDiscountText;
    }

    /**
     * Stores the text unchanged; null is accepted.
     */
    public void setmShortDiscountText(String mShortDiscountText) {
        this.mShortDiscountText = mShortDiscountText;
    }
}
