/*
 * Gson request body whose values list is sent under the JSON key ids, so the Kotlin name and the
 * wire name differ. The field carries Expose, which keeps it in the output even when Gson skips
 * unannotated fields. CREATOR lets Android rebuild instances from a Parcel.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchIdsBody() : Parcelable {
    @SerializedName("ids")
    @Expose
    var values: ArrayList<String>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<SearchIdsBody> {
        override fun createFromParcel(parcel: Parcel): SearchIdsBody {
            return SearchIdsBody(parcel)
        }

        override fun newArray(size: Int): Array<SearchIdsBody?> {
            return arrayOfNulls(size)
        }
    }

}
