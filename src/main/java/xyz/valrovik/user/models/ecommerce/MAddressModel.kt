/*
 * Describes a location as latitude, longitude, free text and an AddressAdministraiveAreaLevel,
 * filled by Gson from the JSON keys shown and carried through a Parcel. The coordinates use
 * type-tagged writeValue, the text uses writeString, and the area level is nested as its own
 * Parcelable.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel

class MAddressModel() : Parcelable {
    @SerializedName("mLat")
    @Expose
    var mLat: Double? = null

    @SerializedName("mLng")
    @Expose
    var mLng: Double? = null

    @SerializedName("mAddressText")
    @Expose
    var mAddressText: String? = null

    @SerializedName("mAddressAdministraiveAreaLevel")
    @Expose
    var mAddressAdministraiveAreaLevel: AddressAdministraiveAreaLevel? = null

    constructor(parcel: Parcel) : this() {
        mLat = parcel.readValue(Double::class.java.classLoader) as? Double
        mLng = parcel.readValue(Double::class.java.classLoader) as? Double
        // readString and readParcelable return null when writeString or writeParcelable were given
        // null, so all four fields may be null after a restore.
        mAddressText = parcel.readString()
        mAddressAdministraiveAreaLevel = parcel.readParcelable(AddressAdministraiveAreaLevel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mLat)
        parcel.writeValue(mLng)
        parcel.writeString(mAddressText)
        // Any field added to this class must be written here and read at the same position in the
        // parcel constructor.
        parcel.writeParcelable(mAddressAdministraiveAreaLevel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MAddressModel> {
        override fun createFromParcel(parcel: Parcel): MAddressModel {
            return MAddressModel(parcel)
        }

        override fun newArray(size: Int): Array<MAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
