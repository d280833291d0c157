/*
 * Models a search result envelope: the time taken, a timeout flag, shard information and the
 * category hits. Gson fills it from JSON. If the JSON omits took or timed_out, the initial values
 * 0 and false remain. The parcel order is took, timed_out, shards, hits.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.ProductSearchShardsModel

class CategoryModel() : Parcelable {

    @Expose
    @SerializedName("took")
    var took: Long = 0

    @Expose
    @SerializedName("timed_out")
    var timed_out: Boolean = false

    @Expose
    @SerializedName("_shards")
    var shards: ProductSearchShardsModel? = null

    @Expose
    @SerializedName("hits")
    var hits: CategoryHitsModel? = null

    constructor(parcel: Parcel) : this() {
        took = parcel.readLong()
        // The Boolean is stored as one byte, 1 or 0, so any non-zero byte reads back as true.
        timed_out = parcel.readByte() != 0.toByte()
        // writeParcelable records the object's class along with its contents, and a null is
        // written as a marker, so each nested model here can come back null.
        shards = parcel.readParcelable(ProductSearchShardsModel::class.java.classLoader)
        hits = parcel.readParcelable(CategoryHitsModel::class.java.classLoader)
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

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
