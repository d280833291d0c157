/*
 * Holds the product part of a search response: Gson fills items with ProductSearchSourceModel
 * entries and total with a count. Parcelable support lets an instance be written into a Parcel and
 * rebuilt from it by CREATOR.
 */
package xyz.valrovik.user.models.searchrx

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel

class SearchProductListModel() : Parcelable {
    @SerializedName("items")
    @Expose
    var items: ArrayList<ProductSearchSourceModel>? = null

    @SerializedName("total")
    @Expose
    var total: Long? = null

    constructor(parcel: Parcel) : this() {
        total = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag before the value, so a null total is written as null and
        // comes back as null.
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        // Zero because no file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchProductListModel> {
        override fun createFromParcel(parcel: Parcel): SearchProductListModel {
            return SearchProductListModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchProductListModel?> {
            return arrayOfNulls(size)
        }
    }
}
