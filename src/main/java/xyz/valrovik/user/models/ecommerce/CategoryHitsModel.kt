/*
 * Wraps a list of hits and a maximum score, and can be filled by Gson or rebuilt from a Parcel.
 * The order is hits, then max_score, in both the constructor and writeToParcel.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryHitsModel() : Parcelable {

    @Expose
    @SerializedName("hits")
    var hits: ArrayList<CategorySourceHitsModel>? = null

    @Expose
    @SerializedName("max_score")
    var max_score: Double? = null

    constructor(parcel: Parcel) : this() {
        // writeValue stores the whole list generically, and the CategorySourceHitsModel class
        // loader is used to rebuild its elements. The cast is unchecked, so the element type is
        // not verified here. A value that is not a list becomes null.
        @Suppress("UNCHECKED_CAST")
        hits = parcel.readValue(CategorySourceHitsModel::class.java.classLoader) as? ArrayList<CategorySourceHitsModel>
        max_score = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(hits)
        parcel.writeValue(max_score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryHitsModel> {
        override fun createFromParcel(parcel: Parcel): CategoryHitsModel {
            return CategoryHitsModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryHitsModel?> {
            return arrayOfNulls(size)
        }
    }
}
