package xyz.valrovik.user.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One sort option of the category response: "key" is the sort type sent in searches, "text" its
 * label.
 */
class SortItemModel() : Parcelable {

    @Expose
    @SerializedName("key")
    var key: String? = null

    @Expose
    @SerializedName("text")
    var text: String? = null

    /**
     * Reads key, then text, the order writeToParcel writes; changing one side alone swaps the
     * values.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        text = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the outer class gets the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<SortItemModel> {
        override fun createFromParcel(parcel: Parcel): SortItemModel {
            return SortItemModel(parcel)
        }

        override fun newArray(size: Int): Array<SortItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
