/*
 * A name and color pair parsed by Gson, written to and read from a Parcel as two strings in the
 * same order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BlogTagsModel() : Parcelable {

    @SerializedName(value = "name")
    @Expose
    var name: String? = null

    @SerializedName(value = "color")
    @Expose
    var color: String? = null

    /**
     * Both strings may be null. If name and color were swapped on only one side, each would come
     * back in the other's field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        color = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogTagsModel> {
        override fun createFromParcel(parcel: Parcel): BlogTagsModel {
            return BlogTagsModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogTagsModel?> {
            return arrayOfNulls(size)
        }
    }

}
