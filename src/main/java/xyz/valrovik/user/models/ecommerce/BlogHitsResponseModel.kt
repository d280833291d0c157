/*
 * Holds a total-count object and a list of hit objects parsed by Gson. Both are rebuilt from a
 * Parcel in the same order they are written.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both total and hits cross a Parcel; a null hits list arrives null after a round trip.
 */
class BlogHitsResponseModel() : Parcelable {

    @SerializedName(value = "total")
    @Expose
    var total: BlogTotalModel? = null

    @SerializedName(value = "hits")
    @Expose
    var hits: ArrayList<BlogSourceHitsModel>? = null

    constructor(parcel: Parcel) : this() {
        total = parcel.readParcelable(BlogTotalModel::class.java.classLoader)
        // readArrayList returns an untyped list, so this cast is unchecked and element types are
        // only checked where elements are used. The class loader lets Parcel locate the element
        // classes.
        @Suppress("UNCHECKED_CAST")
        hits = parcel.readArrayList(BlogSourceHitsModel::class.java.classLoader) as ArrayList<BlogSourceHitsModel>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the object's class name, or a null marker, and readParcelable
        // uses it to find the matching CREATOR.
        parcel.writeParcelable(total, flags)
        parcel.writeList(hits)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogHitsResponseModel> {
        override fun createFromParcel(parcel: Parcel): BlogHitsResponseModel {
            return BlogHitsResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogHitsResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
