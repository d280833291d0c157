package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's e-commerce opening hours, sent with the user record.
 */
class ecomSettings() : Parcelable {

    @Expose
    @SerializedName("startTime")
    var startTime: String? = null

    @Expose
    @SerializedName("endTime")
    var endTime: String? = null

    /**
     * Reads in the order writeToParcel writes, startTime then endTime; changing one order without
     * the other swaps the two values.
     */
    constructor(parcel: Parcel) : this() {
        startTime = parcel.readString()
        endTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    /**
     * 0 because the parcel holds only two strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ecomSettings> {
        override fun createFromParcel(parcel: Parcel): ecomSettings {
            return ecomSettings(parcel)
        }

        override fun newArray(size: Int): Array<ecomSettings?> {
            return arrayOfNulls(size)
        }
    }
}
