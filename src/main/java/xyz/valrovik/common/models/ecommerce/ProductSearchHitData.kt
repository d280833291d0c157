/*
 * Holds one page of product search results: the list of hits, a total object and the highest
 * score, read from the "hits", "total" and "max_score" keys. The parcel order is total, max_score,
 * then hits, which differs from the declaration order, so the constructor and writeToParcel must
 * be changed together.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchHitData() : Parcelable {
    @Expose
    @SerializedName("hits")
    var hits: ArrayList<xyz.valrovik.common.models.ecommerce.ProductSearchModel>? = null
    @Expose
    @SerializedName("total")
    var total: xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel? = null
    /**
     * A plain double with default 0.0, so it is never null and needs no null marker in the parcel.
     */
    @Expose
    @SerializedName("max_score")
    var max_score: Double = 0.0

    /**
     * Reads total, max_score and then hits, the same order writeToParcel uses. max_score is a plain
     * double, so it is never null after reading.
     */
    constructor(parcel: Parcel) : this() {
        total = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel::class.java.classLoader)
        max_score = parcel.readDouble()
        // The nullable cast lets a hits list that was written as null come back as null.
        @Suppress("UNCHECKED_CAST")
        hits = parcel.readArrayList(xyz.valrovik.common.models.ecommerce.ProductSearchModel::class.java.classLoader) as ArrayList<xyz.valrovik.common.models.ecommerce.ProductSearchModel>?
    }

    /**
     * Writes in the order the Parcel constructor reads: total, max_score, hits.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(total, flags)
        parcel.writeDouble(max_score)
        parcel.writeList(hits)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchHitData> {
        override fun createFromParcel(parcel: Parcel): ProductSearchHitData {
            return ProductSearchHitData(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchHitData?> {
            return arrayOfNulls(size)
        }
    }
}
