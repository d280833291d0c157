/*
 * Holds one history record that arrives as JSON through Gson and moves between Android components
 * as a Parcel. Gson matches each field by its @SerializedName key, and each key here is the field
 * name itself, including the m prefix. The protected Parcel constructor and writeToParcel form a
 * pair: the constructor must read every value in exactly the order and encoding that writeToParcel
 * writes it. Adding, removing or moving a parceled field therefore means changing both methods the
 * same way, or every later value is read from the wrong bytes.
 */
package xyz.valrovik.user.ui.history.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.common.models.polygon.MGeoPoint;
import xyz.valrovik.user.ui.home.model.MImage;

/**
 * There is no no-argument constructor, so Gson creates instances without running any constructor
 * or field initializer. Any key missing from the JSON leaves its field at the Java default: 0 for
 * int, false for boolean and null for every object type, including mImages.
 */
public class HistoryData implements Parcelable {

    /**
     * Plain int fields such as this one are parceled with writeInt alone because they cannot be
     * null; a missing or null JSON value leaves them 0.
     */
    @Expose
    @SerializedName("mId")
    private int mId;
    @Expose
    @SerializedName("mUserId")
    private int mUserId;
    /**
     * String fields go through writeString and readString, which carry null across a Parcel
     * themselves, so unlike the boxed numbers they need no presence byte.
     */
    @Expose
    @SerializedName("mPubnubChannel")
    private String mPubnubChannel;
    @Expose
    @SerializedName("mCreated")
    private String mCreated;
    @Expose
    @SerializedName("mModified")
    private String mModified;
    @Expose
    @SerializedName("mStatus")
    private String mStatus;
    @Expose
    @SerializedName("mMainStatus")
    private String mMainStatus;
    /**
     * Declared as Object, so Gson chooses the runtime type from the JSON value: a number becomes a
     * Double, a string a String, an object a map and an array a list. It is not written to the
     * Parcel, so an instance rebuilt from a Parcel always has it null.
     */
    @SerializedName("mType")
    @Expose
    private Object mType;
    /**
     * Parceled with writeParcelable, which records the concrete class, and read back with
     * MGeoPoint's class loader so that class can be found; a null point stays null.
     */
    @SerializedName("mGeoPoint")
    @Expose
    private MGeoPoint mGeoPoint;
    @SerializedName("mHashId")
    @Expose
    private String mHashId;
    @SerializedName("mAddressId")
    @Expose
    private String mAddressId;
    @SerializedName("mPharName")
    @Expose
    private String mPharName;
    /**
     * Boxed Double, so it may be null. In the Parcel it is preceded by a presence byte, and the
     * double follows only when that byte is 1.
     */
    @SerializedName("mPharRateValue")
    @Expose
    private Double mPharRateValue;
    @SerializedName("mFromAddressDetail")
    @Expose
    private String mFromAddressDetail;
    @SerializedName("mToAddressDetail")
    @Expose
    private String mToAddressDetail;


    @SerializedName("mPharUserId")
    @Expose
    private int mPharUserId;
    @SerializedName("mPharId")
    @Expose
    private int mPharId;


    @SerializedName("mPharTelNumber")
    @Expose
    private String mPharTelNumber;

    @SerializedName("mPharmacistPubnubChannel")
    @Expose
    private String mPharmacistPubnubChannel;

    @SerializedName("mPharmacistDisplayName")
    @Expose
    private String mPharmacistDisplayName;

    @Expose
    @SerializedName("mCurrency")
    private String mCurrency;
    /**
     * An int, unlike mFinalPrice, so it cannot be null and is parceled directly; an absent price
     * reads as 0.
     */
    @SerializedName("mPrescriptionPrice")
    @Expose
    private int mPrescriptionPrice;
    /**
     * Boxed and nullable, so it is parceled with the same presence byte as the other nullable
     * numbers.
     */
    @SerializedName("mNumberOfDay")
    @Expose
    private Integer mNumberOfDay;
    @SerializedName("mPrescriptionContent")
    @Expose
    private String mPrescriptionContent;
    @SerializedName("mShipPrice")
    @Expose
    private int mShipPrice;

    /**
     * Nullable price, stored as a presence byte plus the int: null becomes the single byte 0,
     * while 1500 becomes byte 1 followed by 1500.
     */
    @SerializedName("mFinalPrice")
    @Expose
    private Integer mFinalPrice;

    @SerializedName("mUserExtraStatus")
    @Expose
    private String mUserExtraStatus;

    /**
     * Declared as Object and, like mType, left out of the Parcel, so it is null on any copy
     * rebuilt from a Parcel.
     */
    @SerializedName("mViewRateAvailableCount")
    @Expose
    private Object mViewRateAvailableCount;
    @SerializedName("mUserRatingPharmacyValue")
    @Expose
    private int mUserRatingPharmacyValue;

    /**
     * Nullable Double with a presence byte. In the Parcel it comes after the image list rather
     * than at its declared position, and both methods follow that order.
     */
    @SerializedName("mShipAndOtherFees")
    @Expose
    private Double mShipAndOtherFees;

    /**
     * Parceled as one byte, 1 for true and 0 for false, and it is the last value in the Parcel.
     */
    @SerializedName("mIsRated")
    @Expose
    private boolean mIsRated = false;

    /**
     * The empty-list initializer only runs on the Parcel path, and that constructor then replaces
     * it; instances built by Gson from JSON without this key hold null.
     */
    @SerializedName("mImages")
    @Expose
    private List<MImage> mImages = new ArrayList<>();

    /**
     * Field initializers run before this body, so each value assigned here overwrites them. The
     * reads are a strict mirror of writeToParcel, including the nonstandard placement of mImages
     * before mShipAndOtherFees.
     */
    protected HistoryData(Parcel in) {
        mId = in.readInt();
        mUserId = in.readInt();
        mPubnubChannel = in.readString();
        mCreated = in.readString();
        mModified = in.readString();
        mStatus = in.readString();
        mMainStatus = in.readString();
        mGeoPoint = in.readParcelable(MGeoPoint.class.getClassLoader());
        mHashId = in.readString();
        mAddressId = in.readString();
        mPharName = in.readString();
        // A 0 byte means writeToParcel saw null and wrote nothing more, so no double is read; any
        // other byte means the value follows.
        if (in.readByte() == 0) {
            mPharRateValue = null;
        } else {
            mPharRateValue = in.readDouble();
        }
        mFromAddressDetail = in.readString();
        mToAddressDetail = in.readString();
        mPharUserId = in.readInt();
        mPharId = in.readInt();
        mPharTelNumber = in.readString();
        mPharmacistPubnubChannel = in.readString();
        mPharmacistDisplayName = in.readString();
        mCurrency = in.readString();
        mPrescriptionPrice = in.readInt();
        // Same presence-byte check: skipping this read would make the string that follows start
        // inside the int that was written.
        if (in.readByte() == 0) {
            mNumberOfDay = null;
        } else {
            mNumberOfDay = in.readInt();
        }
        mPrescriptionContent = in.readString();
        mShipPrice = in.readInt();
        // On a 0 byte nothing follows, so the next read goes straight to mUserExtraStatus.
        if (in.readByte() == 0) {
            mFinalPrice = null;
        } else {
            mFinalPrice = in.readInt();
        }
        mUserExtraStatus = in.readString();
        mUserRatingPharmacyValue = in.readInt();
        // Rebuilds each MImage through its CREATOR in the order written; a list that was written
        // as null comes back as null rather than empty.
        mImages = in.createTypedArrayList(MImage.CREATOR);
        // Read after the image list because writeToParcel writes it there.
        if (in.readByte() == 0) {
            mShipAndOtherFees = null;
        } else {
            mShipAndOtherFees = in.readDouble();
        }
        // Any nonzero byte counts as true, although writeToParcel only ever writes 1 or 0.
        mIsRated = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<HistoryData> CREATOR = new Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel in) {
            return new HistoryData(in);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };

    /**
     * These getMX and setMX accessors share their fields with the getmX and setmX group below, so
     * a value set through one form is read back through the other.
     */
    public int getMId() {
        return mId;
    }

    public void setMId(int mId) {
        this.mId = mId;
    }

    public int getMUserId() {
        return mUserId;
    }

    public void setMUserId(int mUserId) {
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

    /**
     * Returns whatever type Gson produced for the JSON value, so callers must check the runtime
     * type before casting.
     */
    public Object getMType() {
        return mType;
    }

    public void setMType(Object mType) {
        this.mType = mType;
    }

    public MGeoPoint getMGeoPoint() {
        return mGeoPoint;
    }

    public void setMGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getMHashId() {
        return mHashId;
    }

    public void setMHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    public String getMAddressId() {
        return mAddressId;
    }

    public void setMAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getMPharName() {
        return mPharName;
    }

    public void setMPharName(String mPharName) {
        this.mPharName = mPharName;
    }

    public Double getMPharRateValue() {
        return mPharRateValue;
    }

    public void setMPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
    }

    public String getMFromAddressDetail() {
        return mFromAddressDetail;
    }

    public void setMFromAddressDetail(String mFromAddressDetail) {
        this.mFromAddressDetail = mFromAddressDetail;
    }

    public String getMToAddressDetail() {
        return mToAddressDetail;
    }

    public void setMToAddressDetail(String mToAddressDetail) {
        this.mToAddressDetail = mToAddressDetail;
    }

    public int getMPharUserId() {
        return mPharUserId;
    }

    public void setMPharUserId(int mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getMPharTelNumber() {
        return mPharTelNumber;
    }

    public void setMPharTelNumber(String mPharTelNumber) {
        this.mPharTelNumber = mPharTelNumber;
    }

    public String getMCurrency() {
        return mCurrency;
    }

    public void setMCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public int getMPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setMPrescriptionPrice(int mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public Integer getMNumberOfDay() {
        return mNumberOfDay;
    }

    public void setMNumberOfDay(Integer mNumberOfDay) {
        this.mNumberOfDay = mNumberOfDay;
    }

    public String getMPrescriptionContent() {
        return mPrescriptionContent;
    }

    public void setMPrescriptionContent(String mPrescriptionContent) {
        this.mPrescriptionContent = mPrescriptionContent;
    }

    public int getMShipPrice() {
        return mShipPrice;
    }

    public void setMShipPrice(int mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public Integer getMFinalPrice() {
        return mFinalPrice;
    }

    public void setMFinalPrice(Integer mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public String getMUserExtraStatus() {
        return mUserExtraStatus;
    }

    public void setMUserExtraStatus(String mUserExtraStatus) {
        this.mUserExtraStatus = mUserExtraStatus;
    }

    /**
     * Same as getMType: the runtime type depends on the JSON value, and it is null after a Parcel
     * round trip.
     */
    public Object getMViewRateAvailableCount() {
        return mViewRateAvailableCount;
    }

    public void setMViewRateAvailableCount(Object mViewRateAvailableCount) {
        this.mViewRateAvailableCount = mViewRateAvailableCount;
    }

    public int getMUserRatingPharmacyValue() {
        return mUserRatingPharmacyValue;
    }

    public void setMUserRatingPharmacyValue(int mUserRatingPharmacyValue) {
        this.mUserRatingPharmacyValue = mUserRatingPharmacyValue;
    }

    /**
     * From here on, the lowercase accessors cover every field. They are the only accessors for
     * mMainStatus, mPharId, mImages, mPharmacistPubnubChannel, mPharmacistDisplayName,
     * mShipAndOtherFees and mIsRated.
     */
    public String getmMainStatus() {
        return mMainStatus;
    }

    public void setmMainStatus(String mMainStatus) {
        this.mMainStatus = mMainStatus;
    }

    public int getmPharId() {
        return mPharId;
    }

    public void setmPharId(int mPharId) {
        this.mPharId = mPharId;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object.
     */
    public List<MImage> getmImages() {
        return mImages;
    }

    /**
     * Stores the given reference as is; a null list is later written to the Parcel as null and
     * read back as null.
     */
    public void setmImages(List<MImage> mImages) {
        this.mImages = mImages;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmUserId() {
        return mUserId;
    }

    public void setmUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getmPubnubChannel() {
        return mPubnubChannel;
    }

    public void setmPubnubChannel(String mPubnubChannel) {
        this.mPubnubChannel = mPubnubChannel;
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

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public Object getmType() {
        return mType;
    }

    public void setmType(Object mType) {
        this.mType = mType;
    }

    public MGeoPoint getmGeoPoint() {
        return mGeoPoint;
    }

    public void setmGeoPoint(MGeoPoint mGeoPoint) {
        this.mGeoPoint = mGeoPoint;
    }

    public String getmHashId() {
        return mHashId;
    }

    public void setmHashId(String mHashId) {
        this.mHashId = mHashId;
    }

    public String getmAddressId() {
        return mAddressId;
    }

    public void setmAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getmPharName() {
        return mPharName;
    }

    public void setmPharName(String mPharName) {
        this.mPharName = mPharName;
    }

    public Double getmPharRateValue() {
        return mPharRateValue;
    }

    public void setmPharRateValue(Double mPharRateValue) {
        this.mPharRateValue = mPharRateValue;
    }

    public String getmFromAddressDetail() {
        return mFromAddressDetail;
    }

    public void setmFromAddressDetail(String mFromAddressDetail) {
        this.mFromAddressDetail = mFromAddressDetail;
    }

    public String getmToAddressDetail() {
        return mToAddressDetail;
    }

    public void setmToAddressDetail(String mToAddressDetail) {
        this.mToAddressDetail = mToAddressDetail;
    }

    public int getmPharUserId() {
        return mPharUserId;
    }

    public void setmPharUserId(int mPharUserId) {
        this.mPharUserId = mPharUserId;
    }

    public String getmPharTelNumber() {
        return mPharTelNumber;
    }

    public void setmPharTelNumber(String mPharTelNumber) {
        this.mPharTelNumber = mPharTelNumber;
    }

    public String getmPharmacistPubnubChannel() {
        return mPharmacistPubnubChannel;
    }

    public void setmPharmacistPubnubChannel(String mPharmacistPubnubChannel) {
        this.mPharmacistPubnubChannel = mPharmacistPubnubChannel;
    }

    public String getmPharmacistDisplayName() {
        return mPharmacistDisplayName;
    }

    public void setmPharmacistDisplayName(String mPharmacistDisplayName) {
        this.mPharmacistDisplayName = mPharmacistDisplayName;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public int getmPrescriptionPrice() {
        return mPrescriptionPrice;
    }

    public void setmPrescriptionPrice(int mPrescriptionPrice) {
        this.mPrescriptionPrice = mPrescriptionPrice;
    }

    public Integer getmNumberOfDay() {
        return mNumberOfDay;
    }

    public void setmNumberOfDay(Integer mNumberOfDay) {
        this.mNumberOfDay = mNumberOfDay;
    }

    public String getmPrescriptionContent() {
        return mPrescriptionContent;
    }

    public void setmPrescriptionContent(String mPrescriptionContent) {
        this.mPrescriptionContent = mPrescriptionContent;
    }

    public int getmShipPrice() {
        return mShipPrice;
    }

    public void setmShipPrice(int mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public Integer getmFinalPrice() {
        return mFinalPrice;
    }

    public void setmFinalPrice(Integer mFinalPrice) {
        this.mFinalPrice = mFinalPrice;
    }

    public String getmUserExtraStatus() {
        return mUserExtraStatus;
    }

    public void setmUserExtraStatus(String mUserExtraStatus) {
        this.mUserExtraStatus = mUserExtraStatus;
    }

    public Object getmViewRateAvailableCount() {
        return mViewRateAvailableCount;
    }

    public void setmViewRateAvailableCount(Object mViewRateAvailableCount) {
        this.mViewRateAvailableCount = mViewRateAvailableCount;
    }

    public int getmUserRatingPharmacyValue() {
        return mUserRatingPharmacyValue;
    }

    public void setmUserRatingPharmacyValue(int mUserRatingPharmacyValue) {
        this.mUserRatingPharmacyValue = mUserRatingPharmacyValue;
    }

    public Double getmShipAndOtherFees() {
        return mShipAndOtherFees;
    }

    public void setmShipAndOtherFees(Double mShipAndOtherFees) {
        this.mShipAndOtherFees = mShipAndOtherFees;
    }

    public boolean ismIsRated() {
        return mIsRated;
    }

    public void setmIsRated(boolean mIsRated) {
        this.mIsRated = mIsRated;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one,
     * leaving out mType and mViewRateAvailableCount. The boxed values are unboxed only after their
     * null check.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mUserId);
        dest.writeString(mPubnubChannel);
        dest.writeString(mCreated);
        dest.writeString(mModified);
        dest.writeString(mStatus);
        dest.writeString(mMainStatus);
        dest.writeParcelable(mGeoPoint, flags);
        dest.writeString(mHashId);
        dest.writeString(mAddressId);
        dest.writeString(mPharName);
        // For example, null writes just byte 0, while 4.5 writes byte 1 followed by the double
        // 4.5.
        if (mPharRateValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mPharRateValue);
        }
        dest.writeString(mFromAddressDetail);
        dest.writeString(mToAddressDetail);
        dest.writeInt(mPharUserId);
        dest.writeInt(mPharId);
        dest.writeString(mPharTelNumber);
        dest.writeString(mPharmacistPubnubChannel);
        dest.writeString(mPharmacistDisplayName);
        dest.writeString(mCurrency);
        dest.writeInt(mPrescriptionPrice);
        // The null check must come before the write, because writeInt unboxes the Integer and
        // would throw on null.
        if (mNumberOfDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNumberOfDay);
        }
        dest.writeString(mPrescriptionContent);
        dest.writeInt(mShipPrice);
        // Same pattern as mNumberOfDay: one flag byte, then the int only when the value is
        // present.
        if (mFinalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mFinalPrice);
        }
        dest.writeString(mUserExtraStatus);
        dest.writeInt(mUserRatingPharmacyValue);
        // Writes the element count and then each MImage through its own writeToParcel, and must
        // stay before mShipAndOtherFees to match the reader.
        dest.writeTypedList(mImages);
        // Written after the image list, matching the read order in the constructor.
        if (mShipAndOtherFees == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mShipAndOtherFees);
        }
        // Booleans are written as a byte, the last value in the Parcel.
        dest.writeByte((byte) (mIsRated ? 1 : 0));
    }

    /**
     * Returns 0 because none of the flattened values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
