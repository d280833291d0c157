/*
 * Holds one location (a name, a description, coordinates, address text, a note and an
 * administrative area), which Gson fills from the JSON keys given in @SerializedName. The object
 * is passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel is read back by position and not
 * by name.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationCache() : Parcelable {

    /**
     * Location
     */
    @Expose
    @SerializedName("mAddressName")
    var mAddressName: String? = null

    @Expose
    @SerializedName("mDescription")
    var mDescription: String? = null

    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null

    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null

    @Expose
    @SerializedName("mAddress")
    var mAddress: String? = null

    /**
     * Location Note
     */
    @Expose
    @SerializedName("mNote")
    var mNote: String? = null

    /**
     * User's local administrative area.
     */
    @Expose
    @SerializedName("mAdministrativeAreaLevel")
    var mAdministrativeAreaLevel: AddressAdministraiveAreaLevel? = null

    companion object CREATOR : Parcelable.Creator<LocationCache> {
        override fun createFromParcel(parcel: Parcel): LocationCache {
            return LocationCache(parcel)
        }

        override fun newArray(size: Int): Array<LocationCache?> {
            return arrayOfNulls(size)
        }
    }


    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, which stores a type tag, so a null coordinate comes
        // back as null rather than 0.0. The as? cast yields null instead of throwing if the tag
        // holds another type.
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        longitude = parcel.readValue(Double::class.java.classLoader) as? Double
        mAddress = parcel.readString()
        mNote = parcel.readString()
        // The class loader of AddressAdministraiveAreaLevel is passed so the nested Parcelable can
        // be found and rebuilt. This read must stay last to match writeToParcel.
        mAdministrativeAreaLevel = parcel.readParcelable(AddressAdministraiveAreaLevel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(mAddress)
        parcel.writeString(mNote)
        parcel.writeParcelable(mAdministrativeAreaLevel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
