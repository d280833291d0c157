/*
 * Gson request body that holds a list of strings under the JSON key values. The field is marked
 * Expose, so it stays in the output even when Gson excludes unannotated fields. It implements
 * Parcelable, and CREATOR builds single instances and arrays for the platform.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchIdsValueBody(): Parcelable {

    @SerializedName("values")
    @Expose
    var values: ArrayList<String>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<SearchIdsValueBody> {
        override fun createFromParcel(parcel: Parcel): SearchIdsValueBody {
            return SearchIdsValueBody(parcel)
        }

        override fun newArray(size: Int): Array<SearchIdsValueBody?> {
            return arrayOfNulls(size)
        }
    }


}
