/*
 * Carries one image record that Gson fills from JSON keys spelled like the fields, and that moves
 * between Android components as a Parcelable. The CREATOR rebuilds an instance through the
 * protected Parcel constructor, which must read values in exactly the order writeToParcel writes
 * them: a presence byte and a long for mId, the same for mMedicalRequestId, then mImageLink,
 * mCreated and mModified. The plain setters and the chaining with* methods write the same fields,
 * so either style changes the one instance in place.
 */
package xyz.valrovik.common.models.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MImage implements Parcelable {
    /**
     * Android looks up this static field by the exact name CREATOR to rebuild objects from a
     * parcel; newArray returns an array whose slots are all null.
     */
    public static final Creator<MImage> CREATOR = new Creator<MImage>() {
        @Override
        public MImage createFromParcel(Parcel source) {
            return new MImage(source);
        }

        @Override
        public MImage[] newArray(int size) {
            return new MImage[size];
        }
    };

    @SerializedName("mId")
    @Expose
    private Long mId;
    @SerializedName("mMedicalRequestId")
    @Expose
    private Long mMedicalRequestId;
    @SerializedName("mImageLink")
    @Expose
    private String mImageLink;
    @SerializedName("mStatus")
    @Expose
    private Object mStatus;
    @SerializedName("mCreated")
    @Expose
    private String mCreated;
    @SerializedName("mModified")
    @Expose
    private String mModified;

    protected MImage(Parcel in) {
        // A zero marker byte means the writer saw null and wrote no long, so readLong is skipped;
        // a marker of 1 followed by 42 gives mId 42.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        if (in.readByte() == 0) {
            mMedicalRequestId = null;
        } else {
            mMedicalRequestId = in.readLong();
        }
        // The three strings come after both Long blocks; moving a read ahead of them would
        // misalign every later value.
        mImageLink = in.readString();
        mCreated = in.readString();
        mModified = in.readString();
    }


    public Long getMId() {
        return mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    /**
     * Sets the field and returns this, so calls chain, e.g. image.withMId(5L).withMImageLink(link)
     * updates a single object.
     */
    public MImage withMId(Long mId) {
        this.mId = mId;
        return this;
    }

    public Long getMMedicalRequestId() {
        return mMedicalRequestId;
    }

    public void setMMedicalRequestId(Long mMedicalRequestId) {
        this.mMedicalRequestId = mMedicalRequestId;
    }

    public MImage withMMedicalRequestId(Long mMedicalRequestId) {
        this.mMedicalRequestId = mMedicalRequestId;
        return this;
    }

    public String getMImageLink() {
        return mImageLink;
    }

    public void setMImageLink(String mImageLink) {
        this.mImageLink = mImageLink;
    }

    public MImage withMImageLink(String mImageLink) {
        this.mImageLink = mImageLink;
        return this;
    }

    /**
     * Typed Object, so Gson stores whatever JSON value arrives here, such as a String, a Double
     * for a number or a map for a nested object.
     */
    public Object getMStatus() {
        return mStatus;
    }

    public void setMStatus(Object mStatus) {
        this.mStatus = mStatus;
    }

    public MImage withMStatus(Object mStatus) {
        this.mStatus = mStatus;
        return this;
    }

    public String getMCreated() {
        return mCreated;
    }

    public void setMCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public MImage withMCreated(String mCreated) {
        this.mCreated = mCreated;
        return this;
    }

    public String getMModified() {
        return mModified;
    }

    public void setMModified(String mModified) {
        this.mModified = mModified;
    }

    public MImage withMModified(String mModified) {
        this.mModified = mModified;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so unboxing a null Long would throw; the 0/1 marker written
        // first lets the reader restore null.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        if (mMedicalRequestId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mMedicalRequestId);
        }
        dest.writeString(mImageLink);
        dest.writeString(mCreated);
        dest.writeString(mModified);
    }
}
