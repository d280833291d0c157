/*
 * Holds a classification id and name, which Gson fills from the keys id and name. As a Parcelable
 * it writes and reads both strings in the order id, then name.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PhanLoaisModel() : Parcelable {

    /**
     * Phan loai
     */

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        // readString returns null for a string that was written as null, so either field may come
        // back null.
        id = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhanLoaisModel> {
        override fun createFromParcel(parcel: Parcel): PhanLoaisModel {
            return PhanLoaisModel(parcel)
        }

        override fun newArray(size: Int): Array<PhanLoaisModel?> {
            return arrayOfNulls(size)
        }
    }
}
