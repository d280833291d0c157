/*
 * Holds one nullable count that Gson reads from the key count, and passes it between components as
 * a Parcelable.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderCountModel() : Parcelable {
    @SerializedName("count")
    @Expose
    var count: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeValue stores a type tag, so a missing count comes back as null rather than 0, and
        // as? Int gives null if the slot holds another type.
        count = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCountModel> {
        override fun createFromParcel(parcel: Parcel): OrderCountModel {
            return OrderCountModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderCountModel?> {
            return arrayOfNulls(size)
        }
    }
}
