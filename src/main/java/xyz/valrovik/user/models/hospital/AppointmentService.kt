/*
 * Describes one service booked on an appointment, filled by Gson and passable between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order, which keeps the parcel stream aligned. mServiceName is outside that
 * pair, so it is null after a parcel round trip.
 */
package xyz.valrovik.user.models.hospital

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppointmentService() : Parcelable {
    @SerializedName("mServiceName")
    @Expose
    var mServiceName: String? = null

    @SerializedName("mAppointmentId")
    @Expose
    var mAppointmentId: Long? = null

    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName("mCurrency")
    @Expose
    var mCurrency: String? = null

    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    @SerializedName("mDesignation")
    @Expose
    var mDesignation: String? = null

    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    /**
     * The charge is held as a String, so any arithmetic on it needs parsing first.
     */
    @SerializedName("mServiceCharge")
    @Expose
    var mServiceCharge: String? = null

    @SerializedName("mServiceId")
    @Expose
    var mServiceId: Long? = null

    constructor(parcel: Parcel) : this() {
        // Ids go through readValue to keep null distinct from any number; the order here must
        // match writeToParcel line for line.
        mAppointmentId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mCurrency = parcel.readString()
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDesignation = parcel.readString()
        mModified = parcel.readString()
        mServiceCharge = parcel.readString()
        mServiceId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mAppointmentId)
        parcel.writeString(mCreated)
        parcel.writeString(mCurrency)
        parcel.writeValue(mId)
        parcel.writeString(mDesignation)
        parcel.writeString(mModified)
        parcel.writeString(mServiceCharge)
        // Adding a field means writing it here and reading it at the matching position in the
        // Parcel constructor.
        parcel.writeValue(mServiceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppointmentService> {
        override fun createFromParcel(parcel: Parcel): AppointmentService {
            return AppointmentService(parcel)
        }

        override fun newArray(size: Int): Array<AppointmentService?> {
            return arrayOfNulls(size)
        }
    }
}
