/*
 * Carries three administrative area names and a country as nullable strings, which Gson binds to
 * JSON keys spelled like the fields and which Android can pass between components as a Parcelable.
 * writeToParcel puts the four strings in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR calls that constructor to rebuild an instance.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressAdministraiveAreaLevel(): Parcelable {
    
    @Expose
    @SerializedName("mAdministrativeAreaLevel1")
    var mAdministrativeAreaLevel1: String? = null
    
    @Expose
    @SerializedName("mAdministrativeAreaLevel2")
    var mAdministrativeAreaLevel2: String? = null
    
    @Expose
    @SerializedName("mAdministrativeAreaLevel3")
    var mAdministrativeAreaLevel3: String? = null
    
    @Expose
    @SerializedName("mCountry")
    var mCountry: String? = null
    
    /**
     * Read order must mirror writeToParcel exactly. readString returns null where writeString
     * wrote null, so an absent level stays null after the round trip.
     */
    constructor(parcel: Parcel) : this() {
        mAdministrativeAreaLevel1 = parcel.readString()
        mAdministrativeAreaLevel2 = parcel.readString()
        mAdministrativeAreaLevel3 = parcel.readString()
        mCountry = parcel.readString()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mAdministrativeAreaLevel1)
        parcel.writeString(mAdministrativeAreaLevel2)
        parcel.writeString(mAdministrativeAreaLevel3)
        parcel.writeString(mCountry)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressAdministraiveAreaLevel> {
        override fun createFromParcel(parcel: Parcel): AddressAdministraiveAreaLevel {
            return AddressAdministraiveAreaLevel(parcel)
        }

        override fun newArray(size: Int): Array<AddressAdministraiveAreaLevel?> {
            return arrayOfNulls(size)
        }
    }
}
