/*
 * Holds a product id and total price that Gson maps to JSON keys of the same names, and that
 * Parcel transport writes and reads back in one fixed order, with the CREATOR companion rebuilding
 * instances from a parcel.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartItemSimpleModel() : Parcelable {

    @SerializedName("mProductId")
    @Expose
    var mProductId: String? = null

    @SerializedName("mTotalPrice")
    @Expose
    var mTotalPrice: Double? = null

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel exactly; a null price survives
        // because writeValue records its type, so readValue returns null.
        mProductId = parcel.readString()
        mTotalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mProductId)
        parcel.writeValue(mTotalPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartItemSimpleModel> {
        override fun createFromParcel(parcel: Parcel): CartItemSimpleModel {
            return CartItemSimpleModel(parcel)
        }

        override fun newArray(size: Int): Array<CartItemSimpleModel?> {
            return arrayOfNulls(size)
        }
    }

}
