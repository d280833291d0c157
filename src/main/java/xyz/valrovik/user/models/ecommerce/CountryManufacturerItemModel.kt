/*
 * Describes one filter group, filled by Gson from JSON, with a name, a key, selectable values and
 * a flag saying whether several values may be chosen. Only name and is_multiple go into a Parcel,
 * and both sides handle them in that order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryManufacturerItemModel() : Parcelable {


    /**
     * key and values are set only by Gson. The parcel code skips them, so both are null on an
     * instance rebuilt from a Parcel.
     */
    @Expose
    @SerializedName(value = "key")
    var key: String? =null

    @Expose
    @SerializedName(value = "values")
    var values: ArrayList<CountryManufacturerValue>? =null

    @Expose
    @SerializedName(value = "name")
    var name: String? =null

    @Expose
    @SerializedName(value = "is_multiple")
    var is_multiple: Boolean? =null



    constructor(parcel: Parcel) : this() {

        name =  parcel.readString()

        // A Boolean boxed through readValue keeps a written null rather than turning it into
        // false.
        is_multiple =  parcel.readValue(Boolean::class.java.classLoader) as? Boolean

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(name)

        parcel.writeValue(is_multiple)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryManufacturerItemModel> {
        override fun createFromParcel(parcel: Parcel): CountryManufacturerItemModel {
            return CountryManufacturerItemModel(parcel)
        }

        override fun newArray(size: Int): Array<CountryManufacturerItemModel?> {
            return arrayOfNulls(size)
        }
    }


}
