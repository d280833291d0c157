/*
 * Holds one pharmacy's record and lets it move between Android components as a Parcelable. Gson
 * fills it from JSON keys spelled exactly like the field names. The parcel constructor reads
 * fields in the same order writeToParcel writes them, so the two must always change together. A
 * field added to one but not the other shifts every later read. Nullable numbers travel behind a
 * presence byte and the Boolean as a three-state byte. mPublicInfo nests another PharmacyData the
 * same way, and the remaining methods are plain accessors.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import xyz.valrovik.common.models.config.Address;

public class PharmacyData implements Parcelable {
	@Expose
	@SerializedName("mId")
	private Long mId;

	@Expose
	@SerializedName("mPharId")
	private Long mPharId;

	@Expose
	@SerializedName("mName")
	private String mName;

	@Expose
	@SerializedName("mDescription")
	private String mDescription;

	@Expose
	@SerializedName("mType")
	private String mType;

	@Expose
	@SerializedName("mStatus")
	private String mStatus;

	@Expose
	@SerializedName("mCreated")
	private String mCreated;

	@Expose
	@SerializedName("mModified")
	private String mModified;

	@Expose
	@SerializedName("mPharGroupId")
	private String mPharGroupId;

	@Expose
	@SerializedName("mTelNumber")
	private String mTelNumber;

	@Expose
	@SerializedName("mPharCode")
	private String mPharCode;

	@Expose
	@SerializedName("mAddress")
	private String mAddress;

	@Expose
	@SerializedName("mLatitude")
	private Double mLatitude = null;

	@Expose
	@SerializedName("mLongitude")
	private Double mLongitude = null;

	@Expose
	@SerializedName("mRateValue")
	private Double mRateValue = null;

	@Expose
	@SerializedName("mRate")
	private Double mRate = null;

	@Expose
	@SerializedName("mRateTimes")
	private Long mRateTimes = null;

	@Expose
	@SerializedName("mRateTimeText")
	private String mRateTimeText = null;

	/**
	 * Primitive, unlike the other numeric fields. It holds 0 rather than null when the JSON lacks
	 * the key, and it is parceled with no presence byte.
	 */
	@Expose
	@SerializedName("mPharmacyRankingId")
	private long mPharmacyRankingId;

	@Expose
	@SerializedName("mCommissionRate")
	private Double mCommissionRate = null;

	@Expose
	@SerializedName("mAbilityLevel")
	private Long mAbilityLevel;

	@Expose
	@SerializedName("mCommissionUnit")
	private String mCommissionUnit;

	@Expose
	@SerializedName("mSearchDistance")
	private Long mSearchDistance;

	@Expose
	@SerializedName("mAddressId")
	private Long mAddressId = null;

	@Expose
	@SerializedName("mDisplayName")
	private String mDisplayName;

	@Expose
	@SerializedName("mOpenStatus")
	private String mOpenStatus;

	@Expose
	@SerializedName("mOpenStatusText")
	private String mOpenStatusText;

	@Expose
	@SerializedName("mRankText")
	private String mRankText;

	@Expose
	@SerializedName("mResponseTimeAvgText")
	private String mResponseTimeAvgText;

	@Expose
	@SerializedName("mPharmacyAddress")
	private Address mPharmacyAddress;

	/**
	 * Another instance of this same class, so one record can carry a nested one. It defaults to
	 * null and is parceled recursively.
	 */
	@Expose
	@SerializedName("mPublicInfo")
	private PharmacyData mPublicInfo = null;

	@Expose
	@SerializedName("mPubnubChannel")
	private String mPubnubChannel;

	@Expose
	@SerializedName("mGpp")
	private String mGpp;

	@Expose
	@SerializedName("mPlaneDistance")
	private String mPlaneDistance;

	@Expose
	@SerializedName("mAvatar")
	private String mAvatar;

	@Expose
	@SerializedName("mDiscountAvailable")
	private Boolean mDiscountAvailable;

	@Expose
	@SerializedName("mDiscountShorts")
	private ArrayList<DiscountShortModel> mDiscountShorts;

	/**
	 * Rebuilds an instance from a parcel written by writeToParcel, reading every field in the same
	 * order. For each boxed Long or Double, a leading byte of 0 means null and a nonzero byte
	 * means the number follows. For example, an mId of 42 arrives as byte 1 then long 42, while a
	 * null mId is just byte 0 with no long after it.
	 */
	protected PharmacyData(Parcel in) {
		if (in.readByte() == 0) {
			mId = null;
		} else {
			mId = in.readLong();
		}
		if (in.readByte() == 0) {
			mPharId = null;
		} else {
			mPharId = in.readLong();
		}
		mName = in.readString();
		mDescription = in.readString();
		mType = in.readString();
		mStatus = in.readString();
		mCreated = in.readString();
		mModified = in.readString();
		mPharGroupId = in.readString();
		mTelNumber = in.readString();
		mPharCode = in.readString();
		mAddress = in.readString();
		if (in.readByte() == 0) {
			mLatitude = null;
		} else {
			mLatitude = in.readDouble();
		}
		if (in.readByte() == 0) {
			mLongitude = null;
		} else {
			mLongitude = in.readDouble();
		}
		if (in.readByte() == 0) {
			mRateValue = null;
		} else {
			mRateValue = in.readDouble();
		}
		if (in.readByte() == 0) {
			mRate = null;
		} else {
			mRate = in.readDouble();
		}
		if (in.readByte() == 0) {
			mRateTimes = null;
		} else {
			mRateTimes = in.readLong();
		}
		mRateTimeText = in.readString();
		// Read directly with no presence byte, because writeToParcel writes this primitive
		// unconditionally. Adding a byte on only one side would misalign everything after it.
		mPharmacyRankingId = in.readLong();
		if (in.readByte() == 0) {
			mCommissionRate = null;
		} else {
			mCommissionRate = in.readDouble();
		}
		if (in.readByte() == 0) {
			mAbilityLevel = null;
		} else {
			mAbilityLevel = in.readLong();
		}
		mCommissionUnit = in.readString();
		if (in.readByte() == 0) {
			mSearchDistance = null;
		} else {
			mSearchDistance = in.readLong();
		}
		if (in.readByte() == 0) {
			mAddressId = null;
		} else {
			mAddressId = in.readLong();
		}
		mDisplayName = in.readString();
		mOpenStatus = in.readString();
		mOpenStatusText = in.readString();
		mRankText = in.readString();
		mResponseTimeAvgText = in.readString();
		// readValue expects the type tag that writeValue put first, and the Address class loader
		// lets it resolve that class. The cast assumes the written value was an Address or null.
		mPharmacyAddress = (Address) in.readValue(Address.class.getClassLoader());
		// Recurses into this constructor through CREATOR for a nested record, or yields null when
		// writeParcelable was given null.
		mPublicInfo = in.readParcelable(PharmacyData.class.getClassLoader());
		mPubnubChannel = in.readString();
		mGpp = in.readString();
		mPlaneDistance = in.readString();
		mAvatar = in.readString();
		// 0 = null, 1 = true, 2 = false
		byte tmpMDiscountAvailable = in.readByte();
		// Maps the three-state byte back: 0 gives null, 1 gives true, and 2 (or any other nonzero
		// byte) gives false.
		mDiscountAvailable = tmpMDiscountAvailable == 0 ? null : tmpMDiscountAvailable == 1;
		// Returns null if writeTypedList was given a null list. Otherwise it builds a new list
		// element by element through DiscountShortModel.CREATOR.
		mDiscountShorts = in.createTypedArrayList(DiscountShortModel.CREATOR);
	}

	/**
	 * Android uses this to unparcel the type, including the nested mPublicInfo. newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Creator<PharmacyData> CREATOR = new Creator<PharmacyData>() {
		@Override
		public PharmacyData createFromParcel(Parcel in) {
			return new PharmacyData(in);
		}

		@Override
		public PharmacyData[] newArray(int size) {
			return new PharmacyData[size];
		}
	};

	/**
	 * Reports no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the exact order the parcel constructor reads them. A null number gets a
	 * lone 0 byte, and a set one gets a 1 byte followed by the value. So a null latitude costs one
	 * byte, and a set one costs a byte plus a double.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (mId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mId);
		}
		if (mPharId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mPharId);
		}
		dest.writeString(mName);
		dest.writeString(mDescription);
		dest.writeString(mType);
		dest.writeString(mStatus);
		dest.writeString(mCreated);
		dest.writeString(mModified);
		dest.writeString(mPharGroupId);
		dest.writeString(mTelNumber);
		dest.writeString(mPharCode);
		dest.writeString(mAddress);
		if (mLatitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mLatitude);
		}
		if (mLongitude == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mLongitude);
		}
		if (mRateValue == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mRateValue);
		}
		if (mRate == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mRate);
		}
		if (mRateTimes == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mRateTimes);
		}
		dest.writeString(mRateTimeText);
		// No presence byte here, since a primitive long can never be null.
		dest.writeLong(mPharmacyRankingId);
		if (mCommissionRate == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mCommissionRate);
		}
		if (mAbilityLevel == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mAbilityLevel);
		}
		dest.writeString(mCommissionUnit);
		if (mSearchDistance == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mSearchDistance);
		}
		if (mAddressId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mAddressId);
		}
		dest.writeString(mDisplayName);
		dest.writeString(mOpenStatus);
		dest.writeString(mOpenStatusText);
		dest.writeString(mRankText);
		dest.writeString(mResponseTimeAvgText);
		// writeValue prefixes a type tag so that readValue can pick the right way to rebuild the
		// object.
		dest.writeValue(mPharmacyAddress);
		// Writes the nested record's class name and then its fields, passing flags through. A null
		// writes only a null marker.
		dest.writeParcelable(mPublicInfo, flags);
		dest.writeString(mPubnubChannel);
		dest.writeString(mGpp);
		dest.writeString(mPlaneDistance);
		dest.writeString(mAvatar);
		// 0 = null, 1 = true, 2 = false
		dest.writeByte((byte) (mDiscountAvailable == null ? 0 : mDiscountAvailable ? 1 : 2));
		// A null list is written as length -1, so the reader gets null back rather than an empty
		// list.
		dest.writeTypedList(mDiscountShorts);
	}

	public String getmPubnubChannel() {
		return mPubnubChannel;
	}

	public void setmPubnubChannel(String mPubnubChannel) {
		this.mPubnubChannel = mPubnubChannel;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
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

	public String getmPharGroupId() {
		return mPharGroupId;
	}

	public void setmPharGroupId(String mPharGroupId) {
		this.mPharGroupId = mPharGroupId;
	}

	public long getmPharmacyRankingId() {
		return mPharmacyRankingId;
	}

	public void setmPharmacyRankingId(long mPharmacyRankingId) {
		this.mPharmacyRankingId = mPharmacyRankingId;
	}

	/**
	 * Unboxes mCommissionRate, so it throws NullPointerException when the rate was never set or
	 * was absent from the JSON.
	 */
	public double getmCommissionRate() {
		return mCommissionRate;
	}

	/**
	 * Autoboxes the argument, so this setter can store a number but can never put the field back
	 * to null.
	 */
	public void setmCommissionRate(double mCommissionRate) {
		this.mCommissionRate = mCommissionRate;
	}

	public String getmCommissionUnit() {
		return mCommissionUnit;
	}

	public void setmCommissionUnit(String mCommissionUnit) {
		this.mCommissionUnit = mCommissionUnit;
	}

	public Long getmSearchDistance() {
		return mSearchDistance;
	}

	public void setmSearchDistance(Long mSearchDistance) {
		this.mSearchDistance = mSearchDistance;
	}

	public Address getmPharmacyAddress() {
		return mPharmacyAddress;
	}

	public void setmPharmacyAddress(Address pharmacyAddress) {
		this.mPharmacyAddress = pharmacyAddress;
	}

	/**
	 * Accessors spelled with a capital M share their fields with the lowercase-m ones, so a change
	 * made through either is seen by both.
	 */
	public String getMName() {
		return mName;
	}

	public void setMName(String MName) {
		this.mName = MName;
	}

	public String getMTelNumber() {
		return mTelNumber;
	}

	public void setMTelNumber(String MTelNumber) {
		this.mTelNumber = MTelNumber;
	}

	public String getMPharCode() {
		return mPharCode;
	}

	public void setMPharCode(String MPharCode) {
		this.mPharCode = MPharCode;
	}

	public String getMAddress() {
		return mAddress;
	}

	public void setMAddress(String MAddress) {
		this.mAddress = MAddress;
	}

	/**
	 * Same field as getmLatitude. Both unbox, and both throw NullPointerException while mLatitude
	 * is null.
	 */
	public double getMLatitude() {
		return mLatitude;
	}

	public void setMLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * Same field as getmLongitude, and it throws the same NullPointerException when mLongitude is
	 * null.
	 */
	public double getMLongitude() {
		return mLongitude;
	}

	public void setMLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public Double getMRateValue() {
		return mRateValue;
	}

	public void setMRateValue(Double mRateValue) {
		this.mRateValue = mRateValue;
	}

	public Long getMRateTimes() {
		return mRateTimes;
	}

	public void setMRateTimes(Long mRateTimes) {
		this.mRateTimes = mRateTimes;
	}

	/**
	 * Unboxes mAddressId, which starts null, so the address id must be set before this is called.
	 */
	public long getMAddressId() {
		return mAddressId;
	}

	public void setMAddressId(long mAddressId) {
		this.mAddressId = mAddressId;
	}


	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmTelNumber() {
		return mTelNumber;
	}

	public void setmTelNumber(String mTelNumber) {
		this.mTelNumber = mTelNumber;
	}

	public String getmPharCode() {
		return mPharCode;
	}

	public void setmPharCode(String mPharCode) {
		this.mPharCode = mPharCode;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * Unboxing getter: it throws NullPointerException when no latitude has been set.
	 */
	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public Double getmRateValue() {
		return mRateValue;
	}

	public void setmRateValue(Double mRateValue) {
		this.mRateValue = mRateValue;
	}

	public Long getmRateTimes() {
		return mRateTimes;
	}

	public void setmRateTimes(Long mRateTimes) {
		this.mRateTimes = mRateTimes;
	}

	public String getmRateTimeText() {
		return mRateTimeText;
	}

	public void setmRateTimeText(String mRateTimeText) {
		this.mRateTimeText = mRateTimeText;
	}

	public long getmAddressId() {
		return mAddressId;
	}

	public void setmAddressId(long mAddressId) {
		this.mAddressId = mAddressId;
	}

	public String getmDisplayName() {
		return mDisplayName;
	}

	public void setmDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}

	public String getmGpp() {
		return mGpp;
	}

	public void setmGpp(String mGpp) {
		this.mGpp = mGpp;
	}

	public Long getmId() {
		return mId;
	}

	public void setmId(Long mId) {
		this.mId = mId;
	}

	public String getmOpenStatus() {
		return mOpenStatus;
	}

	public void setmOpenStatus(String mOpenStatus) {
		this.mOpenStatus = mOpenStatus;
	}

	public String getmOpenStatusText() {
		return mOpenStatusText;
	}

	public void setmOpenStatusText(String mOpenStatusText) {
		this.mOpenStatusText = mOpenStatusText;
	}

	public String getmRankText() {
		return mRankText;
	}

	public void setmRankText(String mRankText) {
		this.mRankText = mRankText;
	}

	public String getmResponseTimeAvgText() {
		return mResponseTimeAvgText;
	}

	public void setmResponseTimeAvgText(String mResponseTimeAvgText) {
		this.mResponseTimeAvgText = mResponseTimeAvgText;
	}

	public Long getmPharId() {
		return mPharId;
	}

	public void setmPharId(Long mPharId) {
		this.mPharId = mPharId;
	}

	public Double getmRate() {
		return mRate;
	}

	public void setmRate(Double mRate) {
		this.mRate = mRate;
	}

	public String getmPlaneDistance() {
		return mPlaneDistance;
	}

	public void setmPlaneDistance(String mPlaneDistance) {
		this.mPlaneDistance = mPlaneDistance;
	}

	/**
	 * Returns the nested record itself, so changes made to it show up in this object and in what
	 * it later parcels.
	 */
	public PharmacyData getmPublicInfo() {
		return mPublicInfo;
	}

	public void setmPublicInfo(PharmacyData mPublicInfo) {
		this.mPublicInfo = mPublicInfo;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	/**
	 * May return null, the third state alongside true and false, which the parcel byte preserves.
	 */
	public Boolean getmDiscountAvailable() {
		return mDiscountAvailable;
	}

	public void setmDiscountAvailable(Boolean mDiscountAvailable) {
		this.mDiscountAvailable = mDiscountAvailable;
	}

	/**
	 * Returns the live list, so mutating it changes what writeToParcel later writes.
	 */
	public ArrayList<DiscountShortModel> getmDiscountShorts() {
		return mDiscountShorts;
	}

	public void setmDiscountShorts(ArrayList<DiscountShortModel> mDiscountShorts) {
		this.mDiscountShorts = mDiscountShorts;
	}
}
