/*
 * Describes a user account as received in a response: an id, phone and email with their
 * verification flags, display name, avatar, status, type, two timestamps and a channel name. Gson
 * fills each field from the JSON key named in its annotation, and the getters and setters pass
 * values through unchanged. Unlike the other response classes here, it does not implement
 * Serializable.
 */
package xyz.valrovik.user.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccountKit {

    /**
     * This is a primitive int, so a missing "mId" key leaves it at 0 rather than null.
     */
    @SerializedName("mId")
    @Expose
    private int mId;
    @SerializedName("mTelNumber")
    @Expose
    private String mTelNumber;
    @SerializedName("mEmail")
    @Expose
    private String mEmail;
    @SerializedName("mDisplayName")
    @Expose
    private String mDisplayName;
    /**
     * The created and modified times stay as raw strings; no date parsing happens in this class.
     */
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
     * Both verification flags are primitive booleans and read false when their keys are missing,
     * so absent data looks the same as unverified.
     */
    @SerializedName("mTelVerified")
    @Expose
    private boolean mTelVerified;
    @SerializedName("mEmailVerified")
    @Expose
    private boolean mEmailVerified;
    @SerializedName("mAvatar")
    @Expose
    private String mAvatar;
    @SerializedName("mPubnubChannel")
    @Expose
    private String mPubnubChannel;

    public int getMId() {
        return mId;
    }

    public void setMId(int mId) {
        this.mId = mId;
    }

    public String getMTelNumber() {
        return mTelNumber;
    }

    public void setMTelNumber(String mTelNumber) {
        this.mTelNumber = mTelNumber;
    }

    public String getMEmail() {
        return mEmail;
    }

    public void setMEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getMDisplayName() {
        return mDisplayName;
    }

    public void setMDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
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
     * The boolean getters use the is prefix. The channel getter further down keeps a lowercase m
     * (getmPubnubChannel), unlike the other getters in this class.
     */
    public boolean isMTelVerified() {
        return mTelVerified;
    }

    public void setMTelVerified(boolean mTelVerified) {
        this.mTelVerified = mTelVerified;
    }

    public boolean isMEmailVerified() {
        return mEmailVerified;
    }

    public void setMEmailVerified(boolean mEmailVerified) {
        this.mEmailVerified = mEmailVerified;
    }

    public String getMAvatar() {
        return mAvatar;
    }

    public void setMAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getmPubnubChannel() {
        return mPubnubChannel;
    }

    public void setmPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
    }
}
