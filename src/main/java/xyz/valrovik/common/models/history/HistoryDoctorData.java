/*
 * Carries one history record as a Gson-mapped model that can also pass between Android components
 * as a Parcelable. Gson fills the fields directly from JSON keys that match the field names.
 * CREATOR rebuilds an instance through the protected Parcel constructor, which must read values in
 * exactly the order writeToParcel writes them. Nullable numbers travel as a presence byte followed
 * by the value, and nested models go through writeParcelable and readParcelable. Many fields have
 * two accessor pairs, one named getM… and one getm…, and both pairs touch the same field.
 */
package xyz.valrovik.common.models.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import xyz.valrovik.common.models.doctor.SelectedDoctorModel;
import xyz.valrovik.common.models.payment.MedicalRequestPaymentSummaryModel;
import xyz.valrovik.common.models.polygon.MGeoPoint;

/**
 * The parcel layout built here is private to this class and is independent of the JSON form Gson
 * uses.
 */
public class HistoryDoctorData implements Parcelable {

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR; each parcel is handed to the protected constructor below.
     */
    public static final Creator<HistoryDoctorData> CREATOR = new Creator<HistoryDoctorData>() {
        @Override
        public HistoryDoctorData createFromParcel(Parcel in) {
            return new HistoryDoctorData(in);
        }

        @Override
        public HistoryDoctorData[] newArray(int size) {
            // Only allocates an array of nulls of the requested size, as Parcelable.Creator
            // requires for typed array reads.
            return new HistoryDoctorData[size];
        }
    };
    @SerializedName("mId")
    @Expose
    private int mId;
    @SerializedName("mUserId")
    @Expose
    private int mUserId;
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
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives (a String, a Double for any
     * number, a Boolean, a map or a list). The parcel code never writes it, so an unparcelled copy
     * has it null.
     */
    @SerializedName("mType")
    @Expose
    private Object mType;
    @SerializedName("mGeoPoint")
    @Expose
    private MGeoPoint mGeoPoint;
    @SerializedName("mHashId")
    @Expose
    private String mHashId;
    @SerializedName("mConsultationReason")
    @Expose
    private String mConsultationReason;
    @SerializedName("mAddressId")
    @Expose
    private String mAddressId;
    @SerializedName("mPharName")
    @Expose
    private String mPharName;
    /**
     * Boxed so a missing rating can stay null; in the parcel it is preceded by a presence byte.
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
    @SerializedName("mCurrency")
    @Expose
    private String mCurrency;
    /**
     * Primitive int: with the key absent it stays 0, which cannot be told apart from a real zero
     * price; the same holds for the other int fields.
     */
    @SerializedName("mPrescriptionPrice")
    @Expose
    private int mPrescriptionPrice;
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
     * Boxed, unlike the int ship price above, so a missing final price is null and must be checked
     * before unboxing.
     */
    @SerializedName("mFinalPrice")
    @Expose
    private Integer mFinalPrice;
    @SerializedName("mUserExtraStatus")
    @Expose
    private String mUserExtraStatus;
    /**
     * Object-typed like mType, and likewise not carried through the parcel.
     */
    @SerializedName("mViewRateAvailableCount")
    @Expose
    private Object mViewRateAvailableCount;
    @SerializedName("mUserRatingPharmacyValue")
    @Expose
    private int mUserRatingPharmacyValue;
    @SerializedName("mImages")
    @Expose
    private List<String> mImages = new ArrayList<>();
    @SerializedName("mMainStatus")
    @Expose
    private String mMainStatus;
    @SerializedName("mShipAndOtherFees")
    @Expose
    private Double mShipAndOtherFees;
    @SerializedName("mIsRated")
    @Expose
    private boolean mIsRated = false;
    @SerializedName("mConsultation")
    @Expose
    private ConsultationDetail mConsultation = null;
    @SerializedName("mMedicalProfile")
    @Expose
    UserMedicalModel mMedicalProfile = null;
    @SerializedName("mChatGroupId")
    @Expose
    String mChatGroupId = null;
    @SerializedName("mAcceptedDoctors")
    @Expose
    ArrayList<SelectedDoctorModel> mAcceptedDoctors = null;
    @SerializedName("mPaymentSummary")
    @Expose
    private MedicalRequestPaymentSummaryModel mPaymentSummary = null;

    /**
     * A parcel carries no field names, so adding, removing or reordering a read here without the
     * matching write shifts every later value. mMainStatus is read right after mStatus because
     * that is where writeToParcel puts it, not where it is declared. mType and
     * mViewRateAvailableCount are never read and stay null.
     */
    protected HistoryDoctorData(Parcel in) {
        mId = in.readInt();
        mUserId = in.readInt();
        mPubnubChannel = in.readString();
        mCreated = in.readString();
        mModified = in.readString();
        mStatus = in.readString();
        mMainStatus = in.readString();
        // readParcelable uses the nested type's class loader to find its CREATOR, and returns null
        // when writeParcelable recorded a null.
        mGeoPoint = in.readParcelable(MGeoPoint.class.getClassLoader());
        mHashId = in.readString();
        mConsultationReason = in.readString();
        mAddressId = in.readString();
        mPharName = in.readString();
        // Presence byte: 0 means the value was null and no double follows; any other value means a
        // double follows.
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
        // Same presence-byte scheme as the rating, here followed by an int.
        if (in.readByte() == 0) {
            mNumberOfDay = null;
        } else {
            mNumberOfDay = in.readInt();
        }
        mPrescriptionContent = in.readString();
        mShipPrice = in.readInt();
        if (in.readByte() == 0) {
            mFinalPrice = null;
        } else {
            mFinalPrice = in.readInt();
        }
        mUserExtraStatus = in.readString();
        mUserRatingPharmacyValue = in.readInt();
        // createStringArrayList returns null when writeStringList was given a null list, so
        // mImages can be null after unparcelling.
        mImages = in.createStringArrayList();
        if (in.readByte() == 0) {
            mShipAndOtherFees = null;
        } else {
            mShipAndOtherFees = in.readDouble();
        }
        // Any non-zero byte reads as true; the writer emits only 1 or 0.
        mIsRated = in.readByte() != 0;
        mConsultation = in.readParcelable(ConsultationDetail.class.getClassLoader());
        mMedicalProfile = in.readParcelable(UserMedicalModel.class.getClassLoader());
        mChatGroupId = in.readString();
        mPaymentSummary = in.readParcelable(MedicalRequestPaymentSummaryModel.class.getClassLoader());
        // Rebuilds each element through SelectedDoctorModel.CREATOR; a list written as null comes
        // back null.
        mAcceptedDoctors = in.createTypedArrayList(SelectedDoctorModel.CREATOR);
    }

    /**
     * Strings and primitives are written directly, boxed numbers behind a presence byte, and
     * nested models through writeParcelable with the same flags. The constructor above depends on
     * this exact sequence.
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
        // writeParcelable records the object's class name before its data, and a null marker when
        // the value is null, so null nested models are accepted here and in the later
        // writeParcelable calls.
        dest.writeParcelable(mGeoPoint, flags);
        dest.writeString(mHashId);
        dest.writeString(mConsultationReason);
        dest.writeString(mAddressId);
        dest.writeString(mPharName);
        // Writing the double without this check would unbox a null Double and throw
        // NullPointerException.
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
        if (mNumberOfDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mNumberOfDay);
        }
        dest.writeString(mPrescriptionContent);
        dest.writeInt(mShipPrice);
        // Example: mFinalPrice of 250 writes byte 1 then int 250, while null writes only byte 0,
        // so the reader must consume the byte before deciding whether an int follows.
        if (mFinalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mFinalPrice);
        }
        dest.writeString(mUserExtraStatus);
        dest.writeInt(mUserRatingPharmacyValue);
        // A null list is written as a -1 length and read back as null.
        dest.writeStringList(mImages);
        if (mShipAndOtherFees == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mShipAndOtherFees);
        }
        // Parcel here has no boolean write, so the flag goes out as byte 1 or 0.
        dest.writeByte((byte) (mIsRated ? 1 : 0));
        dest.writeParcelable(mConsultation, flags);
        dest.writeParcelable(mMedicalProfile, flags);
        dest.writeString(mChatGroupId);
        dest.writeParcelable(mPaymentSummary, flags);
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel.
        dest.writeTypedList(mAcceptedDoctors);
    }

    @Override
    public int describeContents() {
        // Returns 0 because this class writes no file descriptors itself.
        return 0;
    }

    /**
     * getMId/setMId and getmId/setmId further down read and write the same field; many fields have
     * both naming styles, and neither adds logic, so either may be used.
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
     * Returns the raw Object as Gson stored it, so callers must check its runtime type before
     * casting.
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

    /**
     * May be null; unboxing it into a double without a check throws NullPointerException.
     */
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

    /**
     * May be null when the count was absent or parcelled as null.
     */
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

    /**
     * May be null, unlike getMShipPrice, which returns 0 when no price was set.
     */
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
     * Returns the raw Object, and null on any instance rebuilt from a parcel.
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
     * Only the getm style exists for mMainStatus, mPharId, mImages and several later fields, so
     * searching for getM… names will not find them.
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
     * Returns the live list, not a copy, so a caller's changes show up in this object and in the
     * next writeToParcel.
     */
    public List<String> getmImages() {
        return mImages;
    }

    /**
     * Stores the reference as given; a null here goes into the parcel as a null list.
     */
    public void setmImages(List<String> mImages) {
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

    /**
     * This field and the display name below have only getm-style accessors.
     */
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

    /**
     * May be null; in the parcel it is guarded by a presence byte like the other boxed numbers.
     */
    public Double getmShipAndOtherFees() {
        return mShipAndOtherFees;
    }

    public void setmShipAndOtherFees(Double mShipAndOtherFees) {
        this.mShipAndOtherFees = mShipAndOtherFees;
    }

    /**
     * Read from the parcel as byte != 0 and written as 1 or 0.
     */
    public boolean ismIsRated() {
        return mIsRated;
    }

    public void setmIsRated(boolean mIsRated) {
        this.mIsRated = mIsRated;
    }

    /**
     * Null unless Gson, the parcel or a setter supplied a value.
     */
    public ConsultationDetail getmConsultation() {
        return mConsultation;
    }

    public void setmConsultation(ConsultationDetail mConsultation) {
        this.mConsultation = mConsultation;
    }

    /**
     * Null unless supplied; the field is also directly reachable inside the package.
     */
    public UserMedicalModel getmMedicalProfile() {
        return mMedicalProfile;
    }

    public void setmMedicalProfile(UserMedicalModel mMedicalProfile) {
        this.mMedicalProfile = mMedicalProfile;
    }

    public String getmConsultationReason() {
        return mConsultationReason;
    }

    public void setmConsultationReason(String mConsultationReason) {
        this.mConsultationReason = mConsultationReason;
    }

    public String getmChatGroupId() {
        return mChatGroupId;
    }

    public void setmChatGroupId(String mChatGroupId) {
        this.mChatGroupId = mChatGroupId;
    }

    /**
     * Returns the live list or null; changes by a caller affect what writeToParcel writes.
     */
    public ArrayList<SelectedDoctorModel> getmAcceptedDoctors() {
        return mAcceptedDoctors;
    }

    public void setmAcceptedDoctors(ArrayList<SelectedDoctorModel> mAcceptedDoctors) {
        this.mAcceptedDoctors = mAcceptedDoctors;
    }

    /**
     * Null unless supplied; written as a null marker through writeParcelable when absent.
     */
    public MedicalRequestPaymentSummaryModel getmPaymentSummary() {
        return mPaymentSummary;
    }

    public void setmPaymentSummary(MedicalRequestPaymentSummaryModel mPaymentSummary) {
        this.mPaymentSummary = mPaymentSummary;
    }
}
