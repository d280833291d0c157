/*
 * Holds three nullable Double amounts, for prescription fee, ship fee and total, under JSON keys
 * of the same names. writeToParcel and the parcel constructor move them in one fixed order, so
 * each value lands back in its own field.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountSpendOnModel() : Parcelable {

    @SerializedName("onPrescriptionFee")
    @Expose
    var onPrescriptionFee: Double? = null

    @SerializedName("onShipFee")
    @Expose
    var onShipFee: Double? = null

    @SerializedName("onTotal")
    @Expose
    var onTotal: Double? = null

    /**
     * All three slots hold Doubles, so swapping two reads here would still parse but would put
     * amounts in the wrong fields; keep this order equal to writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        onPrescriptionFee = parcel.readValue(Double::class.java.classLoader) as? Double
        onShipFee = parcel.readValue(Double::class.java.classLoader) as? Double
        onTotal = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(onPrescriptionFee)
        parcel.writeValue(onShipFee)
        parcel.writeValue(onTotal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountSpendOnModel> {
        override fun createFromParcel(parcel: Parcel): DiscountSpendOnModel {
            return DiscountSpendOnModel(parcel)
        }

        override fun newArray(size: Int): Array<DiscountSpendOnModel?> {
            return arrayOfNulls(size)
        }
    }

}
