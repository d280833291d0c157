/*
 * Holds one address-book entry in two forms: as JSON read and written by Gson, whose keys are the
 * field names including their m prefix, and as an Android Parcelable that can be passed between
 * components. Nearly every field is a nullable boxed value, string or nested object with a plain
 * getter and setter. writeToParcel and the Parcel constructor work as a pair: the constructor
 * reads back exactly the sequence the writer emits. A field added, removed or moved in one of them
 * must change in the other at the same position, or every later read lands on the wrong bytes.
 */
package xyz.valrovik.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel;
import xyz.valrovik.common.models.polygon.MGeoPoint;

public class AddressBookModel implements Parcelable {

    @Expose
    @SerializedName("mId")
    private Long mId;

    /**
     * Boxed so the flag can be unset (null) as well as true or false, and the parcel code keeps
     * all three states apart.
     */
    @Expose
    @SerializedName("mIsDefault")
    private Boolean mIsDefault = null;

    /**
     * The location is stored twice, as this point and as mLat/mLng below, and none of the setters
     * keeps the two in step, so setting one leaves the other unchanged.
     */
    @Expose
    @SerializedName("mGeoPoint")
    private MGeoPoint mGeoPoint = null;

    @Expose
    @SerializedName("mType")
    private String mType = null;

    @Expose
    @SerializedName("mCreated")
    private String mCreated = null;

    @Expose
    @SerializedName("mAddress")
    private String mAddress = null;

    @Expose
    @SerializedName("mAddressText")
    private String mAddressText = null;

    @Expose
    @SerializedName("mLat")
    private Double mLat = null;

    @Expose
    @SerializedName("mLng")
    private Double mLng = null;


    /**
     * Parcelled as a nested Parcelable, so its own writeToParcel and CREATOR decide its layout
     * inside this parcel.
     */
    @Expose
    @SerializedName("mAddressAdministraiveAreaLevel")
    private AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel = null;


    @Expose
    @SerializedName("mAdministrativeAreaLevel3")
    private String mAdministrativeAreaLevel3 = null;

    @Expose
    @SerializedName("mAdministrativeAreaLevel2")
    private String mAdministrativeAreaLevel2 = null;

    @Expose
    @SerializedName("mAdministrativeAreaLevel1")
    private String mAdministrativeAreaLevel1 = null;

    @Expose
    @SerializedName("mCountry")
    private String mCountry = null;

    @Expose
    @SerializedName("mBelongToId")
    private Integer mBelongToId = null;

    @Expose
    @SerializedName("mBelongTo")
    private BelongToModel mBelongTo = null;

    @Expose
    @SerializedName("mNote")
    private String mNote = null;

    /**
     * No-argument constructor that Gson can use to create the instance before it fills the fields
     * by reflection.
     */
    public AddressBookModel() {
    }

    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public MGeoPoint getmGeoPoint() {
        return mGeoPoint;
    }

    public void setmGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmCreated() {
        return mCreated;
    }

    public void setmCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }



    public Double getmLat() {
        return mLat;
    }

    public void setmLat(Double mLat) {
        this.mLat = mLat;
    }

    public Double getmLng() {
        return mLng;
    }

    public void setmLng(Double mLng) {
        this.mLng = mLng;
    }


    public String getmAdministrativeAreaLevel3() {
        return mAdministrativeAreaLevel3;
    }

    public void setmAdministrativeAreaLevel3(String mAdministrativeAreaLevel3) {
        this.mAdministrativeAreaLevel3 = mAdministrativeAreaLevel3;
    }

    public String getmAdministrativeAreaLevel2() {
        return mAdministrativeAreaLevel2;
    }

    public void setmAdministrativeAreaLevel2(String mAdministrativeAreaLevel2) {
        this.mAdministrativeAreaLevel2 = mAdministrativeAreaLevel2;
    }

    public String getmAdministrativeAreaLevel1() {
        return mAdministrativeAreaLevel1;
    }

    public void setmAdministrativeAreaLevel1(String mAdministrativeAreaLevel1) {
        this.mAdministrativeAreaLevel1 = mAdministrativeAreaLevel1;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public Integer getmBelongToId() {
        return mBelongToId;
    }

    public void setmBelongToId(Integer mBelongToId) {
        this.mBelongToId = mBelongToId;
    }

    public Boolean getmIsDefault() {
        return mIsDefault;
    }

    public void setmIsDefault(Boolean mIsDefault) {
        this.mIsDefault = mIsDefault;
    }

    public BelongToModel getmBelongTo() {
        return mBelongTo;
    }

    public void setmBelongTo(BelongToModel mBelongTo) {
        this.mBelongTo = mBelongTo;
    }

    public String getmNote() {
        return mNote;
    }

    public void setmNote(String mNote) {
        this.mNote = mNote;
    }

    public String getmAddressText() {
        return mAddressText;
    }

    public void setmAddressText(String mAddressText) {
        this.mAddressText = mAddressText;
    }

    public AddressAdministraiveAreaLevel getmAddressAdministraiveAreaLevel() {
        return mAddressAdministraiveAreaLevel;
    }

    public void setmAddressAdministraiveAreaLevel(AddressAdministraiveAreaLevel mAddressAdministraiveAreaLevel) {
        this.mAddressAdministraiveAreaLevel = mAddressAdministraiveAreaLevel;
    }

    /**
     * Rebuilds an entry from a parcel by consuming values in the same order writeToParcel produced
     * them; callers go through CREATOR.
     */
    protected AddressBookModel(Parcel in) {
        // Presence byte: 0 means null was written and no long follows; any other value means the
        // next eight bytes are the id.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        // Decodes the three states: 0 gives null, 1 gives true, and anything else gives false. For
        // example, false is written as 2, 2 is not 0, and 2 == 1 is false, so Boolean.FALSE comes
        // back.
        byte tmpMIsDefault = in.readByte();
        mIsDefault = tmpMIsDefault == 0 ? null : tmpMIsDefault == 1;
        // The class loader of MGeoPoint lets the Parcel find that class's CREATOR; a null point
        // written by writeParcelable reads back as null.
        mGeoPoint = in.readParcelable(MGeoPoint.class.getClassLoader());
        // readString returns null for a string that was written as null, so the plain string
        // fields need no presence byte.
        mType = in.readString();
        mCreated = in.readString();
        mAddress = in.readString();
        mAddressText = in.readString();
        // The double is read only when its flag is nonzero; reading it on a 0 flag would consume
        // bytes that belong to the next field.
        if (in.readByte() == 0) {
            mLat = null;
        } else {
            mLat = in.readDouble();
        }
        if (in.readByte() == 0) {
            mLng = null;
        } else {
            mLng = in.readDouble();
        }
        mAddressAdministraiveAreaLevel = in.readParcelable(AddressAdministraiveAreaLevel.class.getClassLoader());
        mAdministrativeAreaLevel3 = in.readString();
        mAdministrativeAreaLevel2 = in.readString();
        mAdministrativeAreaLevel1 = in.readString();
        mCountry = in.readString();
        // Same presence-byte pattern, here followed by a four-byte int.
        if (in.readByte() == 0) {
            mBelongToId = null;
        } else {
            mBelongToId = in.readInt();
        }
        mNote = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel; newArray
     * supplies typed arrays when a parcel holds an array of entries.
     */
    public static final Creator<AddressBookModel> CREATOR = new Creator<AddressBookModel>() {
        @Override
        public AddressBookModel createFromParcel(Parcel in) {
            return new AddressBookModel(in);
        }

        @Override
        public AddressBookModel[] newArray(int size) {
            return new AddressBookModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag byte goes first so the reader knows whether a long follows; calling writeLong
        // with a null Long would throw a NullPointerException during unboxing.
        if (mId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(mId);
        }
        // Maps null to 0, true to 1 and false to 2; the nested ternary unboxes mIsDefault only
        // after the null test has passed.
        parcel.writeByte((byte) (mIsDefault == null ? 0 : mIsDefault ? 1 : 2));
        // The flags argument is passed on unchanged to the nested parcelable.
        parcel.writeParcelable(mGeoPoint, i);
        parcel.writeString(mType);
        parcel.writeString(mCreated);
        parcel.writeString(mAddress);
        parcel.writeString(mAddressText);
        // Same flag-then-value pattern as mId, so a null latitude costs one byte and a set one
        // costs one byte plus a double.
        if (mLat == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(mLat);
        }
        if (mLng == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(mLng);
        }
        parcel.writeParcelable(mAddressAdministraiveAreaLevel, i);
        parcel.writeString(mAdministrativeAreaLevel3);
        parcel.writeString(mAdministrativeAreaLevel2);
        parcel.writeString(mAdministrativeAreaLevel1);
        parcel.writeString(mCountry);
        // Written as a four-byte int, matching the readInt in the constructor.
        if (mBelongToId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mBelongToId);
        }
        // Written last, and the constructor reads it last, so new fields must be added at the same
        // spot in both methods.
        parcel.writeString(mNote);
    }
}
