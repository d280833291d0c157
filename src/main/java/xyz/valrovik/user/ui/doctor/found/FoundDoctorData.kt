/*
 * A Parcelable holding one request id, so it can go into a fragment argument Bundle. The
 * constructor must read fields in the same order writeToParcel writes them. Android finds the
 * companion through its CREATOR name to rebuild instances.
 */
package xyz.valrovik.user.ui.doctor.found

import android.os.Parcel
import android.os.Parcelable

data class FoundDoctorData(
    val requestId: Int
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FoundDoctorData> {
        override fun createFromParcel(parcel: Parcel): FoundDoctorData {
            return FoundDoctorData(parcel)
        }

        override fun newArray(size: Int): Array<FoundDoctorData?> {
            return arrayOfNulls(size)
        }
    }

}
