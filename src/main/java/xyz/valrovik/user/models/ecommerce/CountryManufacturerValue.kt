/*
 * Holds one selectable value of a filter group, as Gson maps it from JSON: a label, a key, a
 * count, an image and a selected flag. All five fields go through the Parcel in the same order on
 * write and read. The Int and Boolean are boxed through writeValue, so their nulls are kept.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryManufacturerValue() : Parcelable {


    @Expose
    @SerializedName(value = "text")
    var text: String? =null

    @Expose
    @SerializedName(value = "key")
    var key: String? =null

    @Expose
    @SerializedName(value = "doc_count")
    var doc_count: Int? =null

    @Expose
    @SerializedName(value = "image")
    var image: String? =null

    @Expose
    @SerializedName(value = "selected")
    var selected: Boolean? =null



    /**
     * Reads text, key, doc_count, image, then selected, matching writeToParcel. readString returns
     * null where a null String was written.
     */
    constructor(parcel: Parcel) : this() {

        text =  parcel.readString()

        key =  parcel.readString()

        // as? Int yields null both for a written null and for a value of any other type.
        doc_count =  parcel.readValue(Int::class.java.classLoader) as? Int

        image =  parcel.readString()

        selected =  parcel.readValue(Boolean::class.java.classLoader) as? Boolean

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(text)

        parcel.writeString(key)

        parcel.writeValue(doc_count)

        parcel.writeString(image)

        parcel.writeValue(selected)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryManufacturerValue> {
        override fun createFromParcel(parcel: Parcel): CountryManufacturerValue {
            return CountryManufacturerValue(parcel)
        }

        override fun newArray(size: Int): Array<CountryManufacturerValue?> {
            return arrayOfNulls(size)
        }
    }


}
