/*
 * Short discount summary that Gson fills from JSON and that travels between Android components as
 * a Parcelable. writeToParcel and the protected Parcel constructor must agree on order: a presence
 * byte and a long for mId, then mTitle, a presence byte and a long for mPharmacyId, then
 * mShortDiscountText and mExpiredTime.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountShortModel implements Parcelable {

    @SerializedName("mId")
    @Expose
    private Long mId;
    @SerializedName("mTitle")
    @Expose
    private String mTitle;
    @SerializedName("mPharmacyId")
    @Expose
    private Long mPharmacyId;
    @SerializedName("mShortDiscountText")
    @Expose
    private String mShortDiscountText;
    @SerializedName("mExpiredTime")
    @Expose
    private String mExpiredTime;


    /**
     * Reads back in writeToParcel's interleaved order; reading mTitle after the pharmacy block
     * instead would take the marker byte as string data and misalign every later value.
     */
    protected DiscountShortModel(Parcel in) {
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mTitle = in.readString();
        // A marker of 0 leaves mPharmacyId null without consuming a long; a marker of 1 followed
        // by 12 sets it to 12.
        if (in.readByte() == 0) {
            mPharmacyId = null;
        } else {
            mPharmacyId = in.readLong();
        }
        mShortDiscountText = in.readString();
        mExpiredTime = in.readString();
    }

    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public Long getmPharmacyId() {
        return mPharmacyId;
    }

    public void setmPharmacyId(Long mPharmacyId) {
        this.mPharmacyId = mPharmacyId;
    }

    public String getmShortDiscountText() {
        return mShortDiscountText;
    }

    public void setmShortDiscountText(String mShortDiscountText) {
        this.mShortDiscountText = mShortDiscountText;
    }

    public String getmExpiredTime() {
        return mExpiredTime;
    }

    public void setmExpiredTime(String mExpiredTime) {
        this.mExpiredTime = mExpiredTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot be unboxed for writeLong, so the 0/1 marker records presence for the
        // reader.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mTitle);
        if (mPharmacyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mPharmacyId);
        }
        dest.writeString(mShortDiscountText);
        dest.writeString(mExpiredTime);
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel calls the protected
     * constructor on the platform's behalf.
     */
    public static final Creator<DiscountShortModel> CREATOR = new Creator<DiscountShortModel>() {
        @Override
        public DiscountShortModel createFromParcel(Parcel in) {
            return new DiscountShortModel(in);
        }

        @Override
        public DiscountShortModel[] newArray(int size) {
            return new DiscountShortModel[size];
        }
    };
}
