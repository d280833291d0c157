/*
 * Describes one selectable payment method, with a name, a default flag, a description and a
 * selection flag. It is read from JSON by Gson and parcelled as an element of PaymentConfigModel's
 * list.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentMethodModel() : Parcelable {
    /**
     * Boxed Boolean, so null means the JSON did not carry the flag.
     */
    @SerializedName("isSelected")
    @Expose
    var isSelected: Boolean? = null
    @SerializedName("method")
    @Expose
    var method: String? = null
    @SerializedName("default")
    @Expose
    var default: Boolean? = null
    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * The reads follow the write order method, default, description. as? Boolean gives null when
     * the parcel held null.
     */
    constructor(parcel: Parcel) : this() {
        method = parcel.readString()
        default = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
        parcel.writeValue(default)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethodModel> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodModel {
            return PaymentMethodModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentMethodModel?> {
            return arrayOfNulls(size)
        }
    }
}
