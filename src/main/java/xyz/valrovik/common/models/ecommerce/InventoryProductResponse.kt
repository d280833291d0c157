/*
 * Forms the top level of a product search reply as Gson decodes it: the took value, the timed_out
 * flag, the _shards summary and the hits block, whose InventoryProductHitData holds the list of
 * products.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryProductResponse() : Parcelable {

    /**
     * took and timed_out are non-null primitives that keep 0 and false when the JSON omits them,
     * so callers need no null checks on these two.
     */
    @Expose
    @SerializedName("took")
    var took: Long = 0L

    @Expose
    @SerializedName("timed_out")
    var timed_out: Boolean = false

    @Expose
    @SerializedName("_shards")
    var shards: ProductSearchShardsModel? = null

    @Expose
    @SerializedName("hits")
    var hits: InventoryProductHitData? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryProductResponse> {
        override fun createFromParcel(parcel: Parcel): InventoryProductResponse {
            return InventoryProductResponse(parcel)
        }

        override fun newArray(size: Int): Array<InventoryProductResponse?> {
            return arrayOfNulls(size)
        }
    }

}
