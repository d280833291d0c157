/*
 * Holds the hits section of a product detail search response: the matched ProductDetailModel list,
 * the top score and a total. Gson parses these from the keys hits, max_score and total.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ProductDetailHitData() : Parcelable {

    @Expose
    @SerializedName("hits")
    var hits: ArrayList<ProductDetailModel>? = null

    @Expose
    @SerializedName("max_score")
    var max_score: Double = 0.0

    @Expose
    @SerializedName("total")
    var total: ProductSearchTotalModel? = null

    /**
     * Reads nothing, so a copy rebuilt through CREATOR has hits and total set to null and
     * max_score set to 0.0.
     */
    constructor(parcel: Parcel) : this() {

    }

    // Fields are not written to the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetailHitData> {
        override fun createFromParcel(parcel: Parcel): ProductDetailHitData {
            return ProductDetailHitData(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailHitData?> {
            return arrayOfNulls(size)
        }
    }
}
