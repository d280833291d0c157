/*
 * Carries the top level of a product search reply from Gson parsing through Android Parcels. Gson
 * sets the four fields from their JSON keys; the Parcel constructor reads them back in the order
 * writeToParcel writes them, with shards and hits nested as Parcelables.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchResponse() : Parcelable {
    @Expose
    @SerializedName("took")        var took: Long = 0

    @Expose
    @SerializedName("timed_out")        var timed_out: Boolean = false

    @Expose
    @SerializedName("_shards")        var shards: ProductSearchShardsModel? = null

    @Expose
    @SerializedName("hits")        var hits: ProductSearchHitData? = null

    constructor(parcel: Parcel) : this() {
        took = parcel.readLong()
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
        timed_out = parcel.readByte() != 0.toByte()
        // A null written for shards or hits reads back as null.
        shards = parcel.readParcelable(ProductSearchShardsModel::class.java.classLoader)
        hits = parcel.readParcelable(ProductSearchHitData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(took)
        parcel.writeByte(if (timed_out) 1 else 0)
        parcel.writeParcelable(shards, flags)
        parcel.writeParcelable(hits, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchResponse> {
        override fun createFromParcel(parcel: Parcel): ProductSearchResponse {
            return ProductSearchResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchResponse?> {
            return arrayOfNulls(size)
        }
    }


}
