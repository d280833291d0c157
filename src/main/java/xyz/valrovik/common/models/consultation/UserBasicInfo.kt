/*
 * Keeps a user's basic profile fields for a consultation, mapped by Gson from the keys named in
 * @SerializedName and parcelable for passing between components. Being open, it can be subclassed,
 * but CREATOR always builds a plain UserBasicInfo.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class UserBasicInfo() : Parcelable{

    @Expose
    @SerializedName("mDob")
    var mDob: String? = ""

    @Expose
    @SerializedName("mGender")
    var mGender: String? = ""

    @Expose
    @SerializedName("mMainAddress")
    var mMainAddress: String? = ""

    @Expose
    @SerializedName("mDefaultAddressId")
    var mDefaultAddressId: Long? = 0

    @Expose
    @SerializedName("mDisplayName")
    var mDisplayName: String? = ""

    @Expose
    @SerializedName("mConsultationReason")
    var mConsultationReason: String? = ""

    /**
     * Only four strings are carried, in the order writeToParcel writes them; mDefaultAddressId and
     * mConsultationReason fall back to their initial 0 and empty string after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        mDob = parcel.readString()
        mGender = parcel.readString()
        mMainAddress = parcel.readString()
        mDisplayName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mDob)
        parcel.writeString(mGender)
        parcel.writeString(mMainAddress)
        parcel.writeString(mDisplayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBasicInfo> {
        override fun createFromParcel(parcel: Parcel): UserBasicInfo {
            return UserBasicInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserBasicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
