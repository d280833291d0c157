/*
 * Models a cart error with its text, code and checkout flag, which Gson fills from JSON and
 * Android can pass between components as a Parcelable. The fields are written as text, code and
 * then flag, and the Parcel constructor reads them in that order.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartError() : Parcelable {

    @SerializedName("mText")
    @Expose
    var mText: String? = null

    @SerializedName("mCode")
    @Expose
    var mCode: String? = null

    @SerializedName("mCheckoutAble")
    @Expose
    var mCheckoutAble: Boolean? = null

    constructor(parcel: Parcel) : this() {
        mText = parcel.readString()
        mCode = parcel.readString()
        // The flag goes through readValue so that a null written value stays null instead of
        // becoming false.
        mCheckoutAble = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mText)
        parcel.writeString(mCode)
        // The write order here must match the reads in the Parcel constructor.
        parcel.writeValue(mCheckoutAble)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartError> {
        override fun createFromParcel(parcel: Parcel): CartError {
            return CartError(parcel)
        }

        override fun newArray(size: Int): Array<CartError?> {
            return arrayOfNulls(size)
        }
    }
}
