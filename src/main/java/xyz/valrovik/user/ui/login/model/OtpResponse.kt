/*
 * Carries a phone and hash pair that Gson maps by the keys phone and hash, and copies both through
 * an Android Parcel.
 */
package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtpResponse() : Parcelable {

    @Expose
    @SerializedName("phone")
    var phone: String? = ""

    @Expose
    @SerializedName("hash")
    var hash: String? = ""

    constructor(parcel: Parcel) : this() {
        // The reads follow the order that writeToParcel writes, phone then hash; swapping either
        // side would put the hash into phone and the phone into hash.
        phone = parcel.readString()
        hash = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(hash)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpResponse> {
        override fun createFromParcel(parcel: Parcel): OtpResponse {
            return OtpResponse(parcel)
        }

        override fun newArray(size: Int): Array<OtpResponse?> {
            return arrayOfNulls(size)
        }
    }
}
