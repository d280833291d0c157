/*
 * Checkout address body whose five nullable fields Gson writes under their own names. Its
 * Parcelable form holds only latitude, longitude and address text, so an instance rebuilt through
 * CREATOR has a null area level and a null address book id.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.AddressAdministraiveAreaLevel

class UserAddressCheckOutBody() : Parcelable {

    @Expose
    @SerializedName("mAddressAdministraiveAreaLevel")
    var mAddressAdministraiveAreaLevel: AddressAdministraiveAreaLevel? = null

    @Expose
    @SerializedName("mAddressBookId")
    var mAddressBookId: Long? = null

    @Expose
    @SerializedName("mLat")
    var mLat: Double? = null

    @Expose
    @SerializedName("mLng")
    var mLng: Double? = null

    @Expose
    @SerializedName("mAddressText")
    var mAddressText: String? = null




    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order of lat, lng, then text. A null written by writeValue
        // reads back as null, and as? Double keeps it null.
        mLat = parcel.readValue(Double::class.java.classLoader) as? Double
        mLng = parcel.readValue(Double::class.java.classLoader) as? Double
        mAddressText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag before each value, which is how a null Double survives the
        // round trip.
        parcel.writeValue(mLat)
        parcel.writeValue(mLng)
        parcel.writeString(mAddressText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAddressCheckOutBody> {
        override fun createFromParcel(parcel: Parcel): UserAddressCheckOutBody {
            return UserAddressCheckOutBody(parcel)
        }

        override fun newArray(size: Int): Array<UserAddressCheckOutBody?> {
            return arrayOfNulls(size)
        }
    }
}
