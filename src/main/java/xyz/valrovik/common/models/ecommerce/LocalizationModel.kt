/*
 * Holds a key with its mVn text and the mBgColor and mTextColor strings, which Gson fills from
 * JSON keys named like the properties. A Parcel carries them as four strings in a fixed order.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocalizationModel() : Parcelable {

    /**
     * The empty-string default stays only when the key is missing from the JSON; an explicit null
     * replaces it, and writeString and readString carry that null through a Parcel unchanged.
     */
    @Expose
    @SerializedName("mKey")
    var mKey: String? = ""

    @Expose
    @SerializedName("mVn")
    var mVn: String? = ""

    @Expose
    @SerializedName("mBgColor")
    var mBgColor: String? = ""

    @Expose
    @SerializedName("mTextColor")
    var mTextColor: String? = ""

    constructor(parcel: Parcel) : this() {
        mKey = parcel.readString()
        mVn = parcel.readString()
        mBgColor = parcel.readString()
        mTextColor = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mKey)
        parcel.writeString(mVn)
        parcel.writeString(mBgColor)
        parcel.writeString(mTextColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalizationModel> {
        override fun createFromParcel(parcel: Parcel): LocalizationModel {
            return LocalizationModel(parcel)
        }

        override fun newArray(size: Int): Array<LocalizationModel?> {
            return arrayOfNulls(size)
        }
    }

}
