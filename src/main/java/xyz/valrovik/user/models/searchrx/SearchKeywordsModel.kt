/*
 * Holds the keyword part of a search response. Gson fills items and total from the JSON keys named
 * in the annotations, and the Parcelable methods write and read only total.
 */
package xyz.valrovik.user.models.searchrx

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchKeywordsModel() : Parcelable {

    @SerializedName("items")
    @Expose
    var items: ArrayList<String>? = null

    @SerializedName("total")
    @Expose
    var total: Long? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns the value that writeValue tagged, and the safe cast turns a null or
        // non-Long value into null instead of throwing.
        total = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchKeywordsModel> {
        override fun createFromParcel(parcel: Parcel): SearchKeywordsModel {
            return SearchKeywordsModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchKeywordsModel?> {
            return arrayOfNulls(size)
        }
    }
}
