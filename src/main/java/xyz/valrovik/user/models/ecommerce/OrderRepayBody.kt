/*
 * Wraps one payment type string under the JSON key mPaymentType for Gson, and also makes it
 * Parcelable.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderRepayBody() : Parcelable {
    @SerializedName("mPaymentType")
    @Expose
    var mPaymentType: String? = null

    constructor(parcel: Parcel) : this() {
        // writeString and readString keep null as null, so an unset payment type survives the
        // parcel round trip unchanged.
        mPaymentType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mPaymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderRepayBody> {
        override fun createFromParcel(parcel: Parcel): OrderRepayBody {
            return OrderRepayBody(parcel)
        }

        override fun newArray(size: Int): Array<OrderRepayBody?> {
            return arrayOfNulls(size)
        }
    }
}
