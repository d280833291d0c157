package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One search hit of the blog index: the document id and the post itself in "_source".
 */
class BlogSourceHitsModel() : Parcelable {

    @Expose
    @SerializedName("_id")
    var id: String? = null

    @Expose
    @SerializedName("_source")
    var source: BlogSourceModel? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // Must match writeToParcel's order: id, then source. The nested post is read with its own
        // class's loader.
        source = parcel.readParcelable(BlogSourceModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeParcelable accepts a null source, and readParcelable gives null back for it.
        parcel.writeParcelable(source, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogSourceHitsModel> {
        override fun createFromParcel(parcel: Parcel): BlogSourceHitsModel {
            return BlogSourceHitsModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogSourceHitsModel?> {
            return arrayOfNulls(size)
        }
    }
}
