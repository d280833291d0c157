/*
 * Plain data object for a request as JSON returns it, filled by Gson through the SerializedName
 * keys and kept Serializable so it can travel in a Bundle. Each field has one getter and one
 * setter with no checks, so any field is null when the JSON omits it. The location arrives as a
 * nested RequestLocation built from the mGeoPoint object.
 */
package xyz.valrovik.user.ui.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalCurrentRequest implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible changes; changing it
     * makes previously serialized forms fail to load with InvalidClassException.
     */
    private final static long serialVersionUID = -1520793807205660706L;
    /**
     * Boxed Integer rather than int, so an absent or null JSON value stays null instead of
     * becoming 0.
     */
    @SerializedName("mId")
    @Expose
    private Integer mId;
    @SerializedName("mUserId")
    @Expose
    private Integer mUserId;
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
    @SerializedName("mGeoPoint")
    @Expose
    private RequestLocation mGeoPoint;
    @SerializedName("mPharUserId")
    @Expose
    private Integer mPharUserId;
    @SerializedName("mAddressText")
    @Expose
    private String mAddressText;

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

    public RequestLocation getMGeoPoint() {
        return mGeoPoint;
    }

    public void setMGeoPoint(RequestLocation mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    /**
     * These last two accessors put a lower-case m after get and set, unlike the others, and
     * callers must use them as spelled; Gson ignores accessors and maps the fields directly.
     */
    public Integer getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(Integer mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getmAddressText() {
        return mAddressText;
    }

    public void setmAddressText(String mAddressText) {
        this.mAddressText = mAddressText;
    }
}
