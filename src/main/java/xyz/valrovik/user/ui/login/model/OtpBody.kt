/*
 * Carries the phone string that Gson maps to the JSON key phone, and can be flattened to and
 * rebuilt from an Android Parcel.
 */
package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtpBody() : Parcelable {

    @Expose
    @SerializedName("phone")
    var phone: String? = ""

    constructor(parcel: Parcel) : this() {
        // This must read the same single string that writeToParcel writes, and a null phone comes
        // back as null.
        phone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpBody> {
        override fun createFromParcel(parcel: Parcel): OtpBody {
            return OtpBody(parcel)
        }

        override fun newArray(size: Int): Array<OtpBody?> {
            return arrayOfNulls(size)
        }
    }


}
