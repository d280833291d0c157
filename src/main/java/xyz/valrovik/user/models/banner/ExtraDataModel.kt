/*
 * Holds a small set of optional string and integer fields that Gson fills from JSON and that are
 * copied across Parcels. The Parcel constructor must read in the same order writeToParcel writes,
 * since a Parcel stores values by position, not by name.
 */
package xyz.valrovik.user.models.banner

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtraDataModel() : Parcelable {

    @SerializedName(value = "mProductId")
    @Expose
    var mProductId: String? = null

    @SerializedName(value = "mWebLink")
    @Expose
    var mWebLink: String? = null

    /**
     * This is the only numeric field here, so it alone uses writeValue/readValue. Those calls tag
     * the type and keep null distinct from 0.
     */
    @SerializedName(value = "mPharmacyId")
    @Expose
    var mPharmacyId: Int? = null

    @SerializedName(value = "mBlogId")
    @Expose
    var mBlogId: String? = null

    @SerializedName(value = "mTag")
    @Expose
    var mTag: String? = null

    constructor(parcel: Parcel) : this() {
        mProductId = parcel.readString()
        mWebLink = parcel.readString()
        // If the stored value is not an Int, the safe cast yields null instead of throwing.
        mPharmacyId = parcel.readValue(Int::class.java.classLoader) as? Int
        mBlogId = parcel.readString()
        mTag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mProductId)
        parcel.writeString(mWebLink)
        parcel.writeValue(mPharmacyId)
        parcel.writeString(mBlogId)
        parcel.writeString(mTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraDataModel> {
        override fun createFromParcel(parcel: Parcel): ExtraDataModel {
            return ExtraDataModel(parcel)
        }

        override fun newArray(size: Int): Array<ExtraDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
