/*
 * One image attached to a medical request: an id, the owning request's id, an image link and two
 * timestamp strings. The class is Serializable, so it can be written with Java serialization.
 */
package xyz.valrovik.user.ui.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImagePrescription implements Serializable {
    /**
     * The ids are boxed Long rather than long. A missing key therefore deserialises as null, not
     * 0, and callers must null-check before unboxing.
     */
    @SerializedName("mId")
    @Expose
    private Long mId;
    @SerializedName("mMedicalRequestId")
    @Expose
    private Long mMedicalRequestId;
    /**
     * The link is stored exactly as received, with no validation and no empty-string default for
     * null.
     */
    @SerializedName("mImageLink")
    @Expose
    private String mImageLink;
    @SerializedName("mCreated")
    @Expose
    private String mCreated;
    @SerializedName("mModified")
    @Expose
    private String mModified;

    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public Long getmMedicalRequestId() {
        return mMedicalRequestId;
    }

    public void setmMedicalRequestId(Long mMedicalRequestId) {
        this.mMedicalRequestId = mMedicalRequestId;
    }

    public String getmImageLink() {
        return mImageLink;
    }

    public void setmImageLink(String mImageLink) {
        this.mImageLink = mImageLink;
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
}
