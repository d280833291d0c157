/*
 * Holds the four shard counters of a search reply, filled by Gson and copied through a Parcel as
 * four longs. The Parcel constructor and writeToParcel use one order, total, successful, skipped,
 * failed, with no name between values, so swapping two lines on one side exchanges those counts.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchShardsModel() :Parcelable {
    /**
     * Each counter stays 0 when its key is absent from the JSON, because Gson builds the object
     * through this no-argument constructor and keeps the initializer.
     */
    @Expose
    @SerializedName("total")        var total: Long = 0

    @Expose
    @SerializedName("successful")        var successful: Long = 0

    @Expose
    @SerializedName("skipped")        var skipped: Long = 0

    @Expose
    @SerializedName("failed")        var failed: Long = 0

    constructor(parcel: Parcel) : this() {
        total = parcel.readLong()
        successful = parcel.readLong()
        skipped = parcel.readLong()
        failed = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(total)
        parcel.writeLong(successful)
        parcel.writeLong(skipped)
        parcel.writeLong(failed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchShardsModel> {
        override fun createFromParcel(parcel: Parcel): ProductSearchShardsModel {
            return ProductSearchShardsModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchShardsModel?> {
            return arrayOfNulls(size)
        }
    }

}
