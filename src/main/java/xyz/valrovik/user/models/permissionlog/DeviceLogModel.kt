/*
 * Carries one log record as a Gson-mapped model that can also move between Android components as a
 * Parcelable. writeToParcel writes the six fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order, so both must change together or fields will be misread.
 * Android rebuilds instances through the CREATOR companion.
 */
package xyz.valrovik.user.models.permissionlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceLogModel(): Parcelable {
    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    @SerializedName("mType")
    @Expose
    var mType: String? = null

    @SerializedName("mData")
    @Expose
    var mData: String? = null

    @SerializedName("mUserId")
    @Expose
    var mUserId: Long? = null

    constructor(parcel: Parcel) : this() {
        // readValue keeps a null Long as null, which readLong could not do, and as? Long turns any
        // non-Long value into null instead of throwing.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mType = parcel.readString()
        mData = parcel.readString()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mType)
        parcel.writeString(mData)
        parcel.writeValue(mUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceLogModel> {
        override fun createFromParcel(parcel: Parcel): DeviceLogModel {
            return DeviceLogModel(parcel)
        }

        override fun newArray(size: Int): Array<DeviceLogModel?> {
            return arrayOfNulls(size)
        }
    }
}
