/*
 * Holds one discount as Gson reads it from the detail response. Each @SerializedName key equals
 * the field's own name, and @Expose keeps the field when Gson is set to use only exposed fields.
 * Gson fills the private fields directly, so the setters matter only to code that builds or edits
 * the object. Missing numeric keys leave 0 and missing text keys leave null. Implementing
 * Serializable lets an instance be written by Java serialization.
 */
package xyz.valrovik.user.ui.discount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountDetail implements Serializable {

    /**
     * Like every long field here, it is 0 when the key is absent, which cannot be told apart from
     * a real 0.
     */
    @SerializedName("mId")
    @Expose
    private long mId;
    /**
     * The code that the detail screen copies to the clipboard, posts in its event and sends to
     * analytics; it is null when absent.
     */
    @SerializedName("mCode")
    @Expose
    private String mCode;
    @SerializedName("mMaxUseTime")
    @Expose
    private long mMaxUseTime;
    /**
     * mFromTime, mExpiredTime, mCreated and mModified are kept as raw strings with no parsing, so
     * any format checks fall to callers.
     */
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
    /**
     * Markup that the detail screen passes unchanged to its WebView as text/html.
     */
    @SerializedName("mContent")
    @Expose
    private String mContent;
    @SerializedName("mAmount")
    @Expose
    private long mAmount;
    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;
    /**
     * mPopupContent and mPopupImageLink are stored as received, with no checks.
     */
    @SerializedName("mPopupContent")
    @Expose
    private String mPopupContent;
    @SerializedName("mTitle")
    @Expose
    private String mTitle;
    @SerializedName("mDescription")
    @Expose
    private String mDescription;
    @SerializedName("mPopupImageLink")
    @Expose
    private String mPopupImageLink;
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

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    /**
     * Returns the field as stored, with no trimming or default.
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
     * The value goes to the WebView as is, including null.
     */
    public String getMContent() {
        return mContent;
    }

    public void setMContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     * A plain long; the class does no unit or currency conversion, and mCurrency is kept
     * separately.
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

    public String getMPopupContent() {
        return mPopupContent;
    }

    public void setMPopupContent(String mPopupContent) {
        this.mPopupContent = mPopupContent;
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

    public String getMPopupImageLink() {
        return mPopupImageLink;
    }

    public void setMPopupImageLink(String mPopupImageLink) {
        this.mPopupImageLink = mPopupImageLink;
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

    /**
     * Like every setter here, it stores the value without any range or null check.
     */
    public void setMMaxDisplayPopupTime(long mMaxDisplayPopupTime) {
        this.mMaxDisplayPopupTime = mMaxDisplayPopupTime;
    }

}
