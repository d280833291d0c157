/*
 * Wraps a product detail search response, holding the hits section in ProductDetailHitData plus
 * shard info, a timed-out flag and the took value. Gson parses all of these from keys such as
 * _shards and timed_out.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductDetailResponse() : Parcelable {

    /**
     * API Return data Wrapper
     */

    @Expose
    @SerializedName("hits")
    var hits: ProductDetailHitData? = null

    @Expose
    @SerializedName("_shards")
    var shards: ProductSearchShardsModel? = null

    @Expose
    @SerializedName("timed_out")
    var timed_out: Boolean = false

    @Expose
    @SerializedName("took")
    var took: Long = 0

    /**
     * Reads nothing, so an instance recreated from a Parcel keeps only its defaults: null hits and
     * shards, false for timed_out and 0 for took.
     */
    constructor(parcel: Parcel) : this() {

    }

    // Fields are not written to the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetailResponse> {
        override fun createFromParcel(parcel: Parcel): ProductDetailResponse {
            return ProductDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
