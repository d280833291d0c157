/*
 * Carries an order's item list together with a count and a scanned count, which Gson fills from
 * the keys Items, Count and ScannedCount. As a Parcelable, its constructor reads back the two
 * counts in the order writeToParcel wrote them.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.cart.CartItemModel

class OrderDataModel() : Parcelable {

    @Expose
    @SerializedName("Items")
    var Items: ArrayList<CartItemModel>? = null

    @Expose
    @SerializedName("Count")
    var Count: Int = 0

    @Expose
    @SerializedName("ScannedCount")
    var ScannedCount: Int = 0

    constructor(parcel: Parcel) : this() {
        // The order must mirror writeToParcel, with Count first and then ScannedCount. Swapping
        // either side would silently exchange the two values.
        Count = parcel.readInt()
        ScannedCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Count)
        parcel.writeInt(ScannedCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDataModel> {

        override fun createFromParcel(parcel: Parcel): OrderDataModel {
            return OrderDataModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
