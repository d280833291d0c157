/*
 * Holds one appointment as received in JSON, with its hospital, user, services and result images
 * attached, and can be passed between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. The two lists and mUser are never
 * written, so a copy rebuilt from a parcel has them null. mHospital is nested through its own
 * Parcelable implementation.
 */
package xyz.valrovik.user.models.hospital

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AppointmentModel() : Parcelable {
    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName("mCurrency")
    @Expose
    var mCurrency: String? = null

    @SerializedName("appointmentResultImages")
    @Expose
    var appointmentResultImages: ArrayList<AppointmentResultImageModel>? = null

    @SerializedName("appointmentServices")
    @Expose
    var appointmentServices: ArrayList<AppointmentService>? = null

    @SerializedName("mDate")
    @Expose
    var mDate: String? = null

    @SerializedName("mHospitalId")
    @Expose
    var mHospitalId: Long? = null

    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    @SerializedName("mNote")
    @Expose
    var mNote: String? = null

    @SerializedName("mResultDate")
    @Expose
    var mResultDate: String? = null

    @SerializedName("mStartAt")
    @Expose
    var mStartAt: String? = null

    @SerializedName("mStatus")
    @Expose
    var mStatus: String? = null

    @SerializedName("mTimezone")
    @Expose
    var mTimezone: String? = null

    @SerializedName("mTotalCharge")
    @Expose
    var mTotalCharge: Double? = null

    @SerializedName("mAdvise")
    @Expose
    var mAdvise: String? = null

    @SerializedName("mAdviseNote")
    @Expose
    var mAdviseNote: String? = null

    @SerializedName("mAdviseDate")
    @Expose
    var mAdviseDate: String? = null

    @SerializedName("mUser")
    @Expose
    var mUser: HospitallUserInfor? = null

    @SerializedName("mUserId")
    @Expose
    var mUserId: Long? = null

    @SerializedName("mDoctorId")
    @Expose
    var mDoctorId: String? = null

    @SerializedName("mHospital")
    @Expose
    var mHospital: HospitalInforModel? = null

    /**
     * Reads must stay in step with writeToParcel one for one: inserting, dropping or reordering a
     * line on one side shifts every later field, so each one reads bytes meant for another.
     */
    constructor(parcel: Parcel) : this() {
        mCreated = parcel.readString()
        mCurrency = parcel.readString()
        mDate = parcel.readString()
        // Nullable numbers use readValue paired with writeValue, which stores a type tag before
        // the value so a missing id comes back as null rather than as a number.
        mHospitalId = parcel.readValue(Long::class.java.classLoader) as? Long
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mModified = parcel.readString()
        mNote = parcel.readString()
        mResultDate = parcel.readString()
        mStartAt = parcel.readString()
        mStatus = parcel.readString()
        mTimezone = parcel.readString()
        mTotalCharge = parcel.readValue(Double::class.java.classLoader) as? Double
        mAdvise = parcel.readString()
        mAdviseNote = parcel.readString()
        mAdviseDate = parcel.readString()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDoctorId = parcel.readString()
        // The class loader of HospitalInforModel is used to find its CREATOR; a null hospital
        // written by writeParcelable reads back as null.
        mHospital = parcel.readParcelable(HospitalInforModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mCreated)
        parcel.writeString(mCurrency)
        parcel.writeString(mDate)
        parcel.writeValue(mHospitalId)
        parcel.writeValue(mId)
        parcel.writeString(mModified)
        parcel.writeString(mNote)
        parcel.writeString(mResultDate)
        parcel.writeString(mStartAt)
        parcel.writeString(mStatus)
        parcel.writeString(mTimezone)
        parcel.writeValue(mTotalCharge)
        parcel.writeString(mAdvise)
        parcel.writeString(mAdviseNote)
        parcel.writeString(mAdviseDate)
        parcel.writeValue(mUserId)
        parcel.writeString(mDoctorId)
        // The flags are passed on so the nested hospital writes itself under the same conditions
        // as this object.
        parcel.writeParcelable(mHospital, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppointmentModel> {
        override fun createFromParcel(parcel: Parcel): AppointmentModel {
            return AppointmentModel(parcel)
        }

        override fun newArray(size: Int): Array<AppointmentModel?> {
            return arrayOfNulls(size)
        }
    }

}
