/*
 * Holds the hits block of an InventoryProductResponse: a total, the highest score and the list of
 * InventoryProductModel hits, all filled by Gson through the empty constructor.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryProductHitData() : Parcelable {

    @Expose
    @SerializedName("total")
    var total: ProductSearchTotalModel? = null

    /**
     * This property is non-null with a 0.0 default, so when the key is absent or null in the JSON,
     * Gson leaves the 0.0 in place.
     */
    @Expose
    @SerializedName("max_score")
    var max_score: Double = 0.0

    @Expose
    @SerializedName("hits")
    var hits: ArrayList<InventoryProductModel>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryProductHitData> {
        override fun createFromParcel(parcel: Parcel): InventoryProductHitData {
            return InventoryProductHitData(parcel)
        }

        override fun newArray(size: Int): Array<InventoryProductHitData?> {
            return arrayOfNulls(size)
        }
    }

}
