/*
 * Wraps a payment call's result: a nested PaymentDataModel under mPaymentInfo, a message and the
 * payment type. Gson fills all three, and CREATOR rebuilds instances from a Parcel.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentResponse() : Parcelable {
    /**
     * Gson builds the nested object from the JSON's mPaymentInfo key using PaymentDataModel's
     * annotations.
     */
    @SerializedName("mPaymentInfo")
    @Expose
    var mPaymentInfo: PaymentDataModel? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("mPaymentType")
    @Expose
    var mPaymentType: String? = null

    constructor(parcel: Parcel) : this() {
        mPaymentType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mPaymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentResponse {
            return PaymentResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
