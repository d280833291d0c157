/*
 * Holds the list of payment methods parsed by Gson and carries it through a Parcel. Each element
 * is written and rebuilt by PaymentMethodModel's own writeToParcel and CREATOR.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PaymentConfigModel() : Parcelable {
    @SerializedName("paymentMethods")
    @Expose
    var paymentMethods: ArrayList<PaymentMethodModel>? = null

    constructor(parcel: Parcel) : this() {
        // Passing PaymentMethodModel's companion CREATOR builds each element. A null list written
        // by writeTypedList comes back as null.
        paymentMethods = parcel.createTypedArrayList(PaymentMethodModel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(paymentMethods)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentConfigModel> {
        override fun createFromParcel(parcel: Parcel): PaymentConfigModel {
            return PaymentConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
