/*
 * Holds a doctor's profile, contact, status and queue-count fields as nullable properties that
 * Gson fills by their serialized names, and moves them between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the sequence writeToParcel writes them, so the
 * two sequences must change together. Strings use writeString and readString. Boxed numbers and
 * the Boolean use writeValue and readValue, which record a type tag so that null survives the
 * round trip.
 */
package xyz.valrovik.common.models.doctor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SelectedDoctorModel() : Parcelable {
    @SerializedName("mId")
    @Expose
    var mId: Int? = null
    @SerializedName("mDisplayName")
    @Expose
    var mDisplayName: String? = null
    @SerializedName("mTelNumber")
    @Expose
    var mTelNumber: String? = null
    @SerializedName("mEmail")
    @Expose
    var mEmail: String? = null
    @SerializedName("mProfileData")
    @Expose
    var mProfileData: String? = null
    @SerializedName("mWorkPlace")
    @Expose
    var mWorkPlace: String? = null
    @SerializedName("mSlogan")
    @Expose
    var mSlogan: String? = null
    @SerializedName("mEducationBackground")
    @Expose
    var mEducationBackground: String? = null
    @SerializedName("mWorkExperience")
    @Expose
    var mWorkExperience: String? = null
    @SerializedName("mPracticingCertificate")
    @Expose
    var mPracticingCertificate: String? = null
    @SerializedName("mIsOnline")
    @Expose
    var mIsOnline: Boolean? = null
    @SerializedName("mDescription")
    @Expose
    var mDescription: String? = null
    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null
    @SerializedName("mModified")
    @Expose
    var mModified: String? = null
    @SerializedName("mStatus")
    @Expose
    var mStatus: String? = null
    @SerializedName("mType")
    @Expose
    var mType: String? = null
    @SerializedName("mWorkFee")
    @Expose
    var mWorkFee: Number? = null
    @SerializedName("mAddress")
    @Expose
    var mAddress: String? = null
    @SerializedName("mDob")
    @Expose
    var mDob: String? = null
    @SerializedName("mPubnubChannel")
    @Expose
    var mPubnubChannel: String? = null
    @SerializedName("mStringeeId")
    @Expose
    var mStringeeId: String? = null
    @SerializedName("mUserAgent")
    @Expose
    var mUserAgent: String? = null
    @SerializedName("mWorkFeeCurrency")
    @Expose
    var mWorkFeeCurrency: String? = null
    @SerializedName("mFcmToken")
    @Expose
    var mFcmToken: String? = null
    @SerializedName("mSpecialityId")
    @Expose
    var mSpecialityId: Long? = null
    @SerializedName("mYearOfExperience")
    @Expose
    var mYearOfExperience: String? = null
    @SerializedName("mAvatar")
    @Expose
    var mAvatar: String? = null
    @SerializedName("mSatisfactionRate")
    @Expose
    var mSatisfactionRate: Number? = null
    @SerializedName("mWaitingNumber")
    @Expose
    var mWaitingNumber: Long? = null
    @SerializedName("mProcessingNumber")
    @Expose
    var mProcessingNumber: Long? = null
    @SerializedName("mWorkingStatus")
    @Expose
    var mWorkingStatus: String? = null

    /**
     * Each read takes the next value from the parcel's current position, so a field's place in
     * this sequence decides what it receives, not its name. A single read out of step with
     * writeToParcel hands every later field the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed object that writeValue stored, or null. The as? cast turns
        // any other type into null instead of throwing: a written Int 42 reads back as 42, and a
        // written null reads back as null.
        mId = parcel.readValue(Int::class.java.classLoader) as? Int
        mDisplayName = parcel.readString()
        mTelNumber = parcel.readString()
        mEmail = parcel.readString()
        mProfileData = parcel.readString()
        mWorkPlace = parcel.readString()
        mSlogan = parcel.readString()
        mEducationBackground = parcel.readString()
        mWorkExperience = parcel.readString()
        mPracticingCertificate = parcel.readString()
        // Going through readValue instead of a raw byte keeps null, true and false as three
        // distinct states.
        mIsOnline = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mDescription = parcel.readString()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        mType = parcel.readString()
        mAddress = parcel.readString()
        mDob = parcel.readString()
        mPubnubChannel = parcel.readString()
        mStringeeId = parcel.readString()
        mUserAgent = parcel.readString()
        mWorkFeeCurrency = parcel.readString()
        mFcmToken = parcel.readString()
        // The Long id and the queue counts use the same tagged read, because a plain readLong has
        // no way to carry null.
        mSpecialityId = parcel.readValue(Long::class.java.classLoader) as? Long
        // writeToParcel stores mYearOfExperience with writeValue, so it is read with readValue to
        // match that tagged layout. A readString here would not line up with the tag.
        mYearOfExperience = parcel.readValue(String::class.java.classLoader) as? String
        mAvatar = parcel.readString()
        mWaitingNumber = parcel.readValue(Long::class.java.classLoader) as? Long
        mProcessingNumber = parcel.readValue(Long::class.java.classLoader) as? Long
        mWorkingStatus = parcel.readString()
    }

    /**
     * Strings are written untagged, while boxed numbers and the Boolean are written tagged, in the
     * same sequence the Parcel constructor consumes. writeString accepts null, and readString
     * returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mDisplayName)
        parcel.writeString(mTelNumber)
        parcel.writeString(mEmail)
        parcel.writeString(mProfileData)
        parcel.writeString(mWorkPlace)
        parcel.writeString(mSlogan)
        parcel.writeString(mEducationBackground)
        parcel.writeString(mWorkExperience)
        parcel.writeString(mPracticingCertificate)
        parcel.writeValue(mIsOnline)
        parcel.writeString(mDescription)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        parcel.writeString(mType)
        parcel.writeString(mAddress)
        parcel.writeString(mDob)
        parcel.writeString(mPubnubChannel)
        parcel.writeString(mStringeeId)
        parcel.writeString(mUserAgent)
        parcel.writeString(mWorkFeeCurrency)
        parcel.writeString(mFcmToken)
        parcel.writeValue(mSpecialityId)
        parcel.writeValue(mYearOfExperience)
        parcel.writeString(mAvatar)
        parcel.writeValue(mWaitingNumber)
        parcel.writeValue(mProcessingNumber)
        parcel.writeString(mWorkingStatus)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static field Android's Parcel uses to reach the
     * Parcel constructor. newArray only allocates null slots for typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<SelectedDoctorModel> {
        override fun createFromParcel(parcel: Parcel): SelectedDoctorModel {
            return SelectedDoctorModel(parcel)
        }

        override fun newArray(size: Int): Array<SelectedDoctorModel?> {
            return arrayOfNulls(size)
        }
    }

}
