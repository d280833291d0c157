/*
 * Holds a record's id, name, timestamps, creator and updater, publish value and active flag, all
 * as nullable strings bound by Gson to mixed camelCase and snake_case JSON keys. The Parcel
 * constructor and writeToParcel both walk the eight fields in alphabetical order rather than
 * declaration order, and CREATOR rebuilds instances through that constructor.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryMadeModel():Parcelable {
    @Expose
    @SerializedName("id")
    var id:String? = null

    @Expose
    @SerializedName("name")
    var name:String? = null

    @Expose
    @SerializedName("createdAt")
    var createdAt:String? = null

    @Expose
    @SerializedName("updatedAt")
    var updatedAt:String? = null

    @Expose
    @SerializedName("created_by")
    var created_by:String? = null

    @Expose
    @SerializedName("updated_by")
    var updated_by:String? = null

    @Expose
    @SerializedName("published_at")
    var published_at:String? = null

    /**
     * Typed String rather than Boolean, so it is parcelled with writeString like the other seven
     * fields.
     */
    @Expose
    @SerializedName("isActive")
    var isActive:String? = null
    
    /**
     * Read order must stay identical to writeToParcel below. For example, swapping id and isActive
     * on one side only would load each value into the other's field.
     */
    constructor(parcel: Parcel) : this() {
        createdAt = parcel.readString()
        created_by = parcel.readString()
        id = parcel.readString()
        isActive = parcel.readString()
        name = parcel.readString()
        published_at = parcel.readString()
        updatedAt = parcel.readString()
        updated_by = parcel.readString()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(created_by)
        parcel.writeString(id)
        parcel.writeString(isActive)
        parcel.writeString(name)
        parcel.writeString(published_at)
        parcel.writeString(updatedAt)
        parcel.writeString(updated_by)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryMadeModel> {
        override fun createFromParcel(parcel: Parcel): CountryMadeModel {
            return CountryMadeModel(parcel)
        }

        override fun newArray(size: Int): Array<CountryMadeModel?> {
            return arrayOfNulls(size)
        }
    }
}
