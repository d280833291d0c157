/*
 * Gson model for one cancellation reason. Each field maps to the JSON key in its @SerializedName,
 * and @Expose keeps it included when Gson is set to serialise only exposed fields.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelReason {
    /**
     * Known values for mType. The setter accepts any string, so these values are not enforced
     * here.
     */
    public static final String TYPE = "USER_CANCEL_REASON";
    public static final String TYPE_2 = "USER_CANCEL_REASON_2";
    public static final String TYPE_OTHER = "USER_OTHER_CANCEL_REASON";

    /**
     * JSON key mId lands in mReasonId. A missing key leaves it at 0 because the field is a
     * primitive long.
     */
    @SerializedName("mId")
    @Expose
    private long mReasonId;

    @SerializedName("mReason")
    @Expose
    private String mReasonText;

    /**
     * Timestamps stay raw strings, with no parsing or null default.
     */
    @SerializedName("mCreated")
    @Expose
    private String mCreated;

    @SerializedName("mModified")
    @Expose
    private String mModified;

    @SerializedName("mType")
    @Expose
    private String mType;

    public long getMReasonId() {
        return mReasonId;
    }

    public void setMReasonId(long mReasonId) {
        this.mReasonId = mReasonId;
    }

    public String getMReasonText() {
        return mReasonText;
    }

    public void setMReasonText(String mReasonText) {
        this.mReasonText = mReasonText;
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

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }
}
