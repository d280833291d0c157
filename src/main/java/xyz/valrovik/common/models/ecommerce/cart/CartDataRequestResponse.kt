/*
 * Models a cart response that Gson fills from the Items, Count and ScannedCount keys and that
 * Android can pass between components as a Parcelable. Parceling writes count and then
 * scannedCount, and the Parcel constructor reads them back in that same order.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CartDataRequestResponse() : Parcelable {


    @SerializedName("Items")
    @Expose
    var items: ArrayList<CartItemModel>? = null

    @SerializedName("Count")
    @Expose
    var count: Int?= null

    @SerializedName("ScannedCount")
    @Expose
    var scannedCount: Int? = null

    /**
     * Reads must follow the write order exactly. readValue returns null where null was written,
     * and as? gives null instead of throwing on a non-Int value.
     */
    constructor(parcel: Parcel) : this() {
        count = parcel.readValue(Int::class.java.classLoader) as? Int
        scannedCount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag with each value, so a null count survives the round trip.
        parcel.writeValue(count)
        parcel.writeValue(scannedCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns arrays filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<CartDataRequestResponse> {
        override fun createFromParcel(parcel: Parcel): CartDataRequestResponse {
            return CartDataRequestResponse(parcel)
        }

        override fun newArray(size: Int): Array<CartDataRequestResponse?> {
            return arrayOfNulls(size)
        }
    }
}
