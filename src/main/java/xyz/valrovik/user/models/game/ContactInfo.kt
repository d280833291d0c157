/*
 * Holds a contact's name and phone number as two nullable Strings, which Gson fills from JSON and
 * which are flattened into a Parcel in name-then-number order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactInfo() : Parcelable {
    @Expose @SerializedName("name") var name: String? = null
    @Expose @SerializedName("telNumber") var telNumber: String? = null

    constructor(parcel: Parcel) : this() {
        // readString returns null for a String that was written as null.
        name = parcel.readString()
        telNumber = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(telNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(parcel: Parcel): ContactInfo {
            return ContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
