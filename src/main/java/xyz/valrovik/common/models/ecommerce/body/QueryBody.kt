/*
 * Carries search clauses and name fields for Gson, and implements Parcelable for passing between
 * Android components.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QueryBody() : Parcelable {
    /**
     * Reads prefix then ids, the same order writeToParcel writes them; changing one order without
     * the other would hand each value to the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        prefix = parcel.readParcelable(ProductNameBody::class.java.classLoader)
        ids = parcel.readParcelable(SearchIdsBody::class.java.classLoader)
    }

    @SerializedName("bool")
    @Expose
    var bool: FilterClass? = null

    @SerializedName("match")
    @Expose
    var match: ProductNameBody? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("tensanpham")
    @Expose
    var tensanpham: String? = null

    @SerializedName("prefix")
    @Expose
    var prefix: ProductNameBody? = null

    /**
     * Null by default, like every field here, so a fresh QueryBody has no clause set.
     */
    @SerializedName("ids")
    @Expose
    var ids: SearchIdsValueBody? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(prefix, flags)
        parcel.writeParcelable(ids, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel; newArray returns an
     * all-null array.
     */
    companion object CREATOR : Parcelable.Creator<QueryBody> {
        override fun createFromParcel(parcel: Parcel): QueryBody {
            return QueryBody(parcel)
        }

        override fun newArray(size: Int): Array<QueryBody?> {
            return arrayOfNulls(size)
        }
    }
}
