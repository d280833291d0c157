/*
 * Carries phone, hash, a numeric otp and an optional guestChatToken under their JSON keys, and
 * round-trips all four through an Android Parcel in one fixed order.
 */
package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtpVerifyBody() : Parcelable {

    @Expose
    @SerializedName("phone")
    var phone: String? = ""

    @Expose
    @SerializedName("hash")
    var hash: String? = ""

    @Expose
    @SerializedName("otp")
    var otp: Long? = null

    @Expose
    @SerializedName("guestChatToken")
    var guestChatToken : String? = null

    constructor(parcel: Parcel) : this() {
        phone = parcel.readString()
        hash = parcel.readString()
        // writeValue tags the value with its type, so an otp of 123456 reads back as the Long
        // 123456 and a null otp reads back as null; as? yields null for any other type.
        otp = parcel.readValue(Long::class.java.classLoader) as? Long
        guestChatToken = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(hash)
        parcel.writeValue(otp)
        parcel.writeString(guestChatToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpVerifyBody> {
        override fun createFromParcel(parcel: Parcel): OtpVerifyBody {
            return OtpVerifyBody(parcel)
        }

        override fun newArray(size: Int): Array<OtpVerifyBody?> {
            return arrayOfNulls(size)
        }
    }
}
