/*
 * Search request body whose three nullable parts Gson writes under _source, prefix and query. As a
 * Parcelable, writeToParcel and the Parcel constructor must agree on field order, and the CREATOR
 * companion is what Android calls to rebuild instances or arrays.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchByProductNameBody() : Parcelable {
    @SerializedName("_source")
    @Expose
    var _source: ArrayList<String>? = null

    @SerializedName("prefix")
    @Expose
    var prefix: PrefixBody? = null

    @SerializedName("query")
    @Expose
    var query: QueryBody? = null

    // Only the query is carried through the parcel
    constructor(parcel: Parcel) : this() {
        // A null query written by writeParcelable reads back as null, and the class loader lets
        // the nested QueryBody be rebuilt.
        query = parcel.readParcelable(QueryBody::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(query, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchByProductNameBody> {
        override fun createFromParcel(parcel: Parcel): SearchByProductNameBody {
            return SearchByProductNameBody(parcel)
        }

        override fun newArray(size: Int): Array<SearchByProductNameBody?> {
            return arrayOfNulls(size)
        }
    }


}
