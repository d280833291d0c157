/*
 * Holds one image record as it arrives in JSON, mapped by Gson through the SerializedName keys,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree field for field: each nullable Long goes first as a presence byte, then
 * the link and the two time strings in that order. The with methods set a field and return the
 * same instance, so updates can be chained, for example image.withMId(5L).withMImageLink(link).
 */
package xyz.valrovik.user.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MImage implements Parcelable {
  /**
   * The Parcelable contract requires this object, and the platform finds it by name to rebuild
   * instances, so it must stay public, static, final and named CREATOR.
   */
  public static final Creator<MImage> CREATOR = new Creator<MImage>() {
      @Override
      public MImage createFromParcel(Parcel in) {
      return new MImage(in);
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
  /**
   * Typed as Object, so Gson stores whatever raw JSON value it finds: a string becomes a String, a
   * number a Double, an object a map.
   */
  @SerializedName("mStatus")
  @Expose
  private Object mStatus;
  @SerializedName("mCreated")
  @Expose
  private String mCreated;
  @SerializedName("mModified")
  @Expose
  private String mModified;

  /**
   * Reads in exactly the order writeToParcel writes; a presence byte of 0 means the Long was null
   * and no long follows, so reading a long anyway would shift every later field.
   */
  protected MImage(Parcel in) {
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
    // Parcel.writeLong takes a primitive and unboxing null would throw, so a presence byte comes
    // first: an mId of 7 writes 1 then 7, and a null mId writes only 0.
    if (mId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(mId);
    }
    if (mMedicalRequestId == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(mMedicalRequestId);
    }
    dest.writeString(mImageLink);
    dest.writeString(mCreated);
    dest.writeString(mModified);
  }
}
