/*
 * Top level of a response that pairs shard statistics from "_shards" with the hits object. Both
 * are nested Parcelables, written and read in the same order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BlogResponseModel() : Parcelable {

    /**
     * The JSON key begins with an underscore, so SerializedName maps it to a plain Kotlin property
     * name.
     */
    @SerializedName(value = "_shards")
    @Expose
    var shards: BlogShareModel? = null

    @SerializedName(value = "hits")
    @Expose
    var hits: BlogHitsResponseModel? = null

    constructor(parcel: Parcel) : this() {
        shards = parcel.readParcelable(BlogShareModel::class.java.classLoader)
        hits = parcel.readParcelable(BlogSourceHitsModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // These two writes must stay in the same order as the two reads in the Parcel constructor.
        parcel.writeParcelable(shards, flags)
        parcel.writeParcelable(hits, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogResponseModel> {
        override fun createFromParcel(parcel: Parcel): BlogResponseModel {
            return BlogResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
