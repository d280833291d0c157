/*
 * Holds three nullable amounts that Gson fills from the JSON keys shown, and carries them between
 * Android components as a Parcelable. Each amount is written with writeValue, which records a type
 * tag, so a null comes back as null. The parcel constructor must read the fields in the same order
 * that writeToParcel writes them.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountSpendOnInfo() : Parcelable {
    @SerializedName("onShipFee")
    @Expose
    var onShipFee: Double? = null

    @SerializedName("onPrescriptionFee")
    @Expose
    var onPrescriptionFee: Double? = null

    @SerializedName("onTotal")
    @Expose
    var onTotal: Double? = null

    constructor(parcel: Parcel) : this() {
        // Reads must follow the order onShipFee, onPrescriptionFee, onTotal; swapping two lines
        // would silently put values into the wrong fields.
        onShipFee = parcel.readValue(Double::class.java.classLoader) as? Double
        onPrescriptionFee = parcel.readValue(Double::class.java.classLoader) as? Double
        onTotal = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(onShipFee)
        parcel.writeValue(onPrescriptionFee)
        parcel.writeValue(onTotal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountSpendOnInfo> {
        override fun createFromParcel(parcel: Parcel): DiscountSpendOnInfo {
            return DiscountSpendOnInfo(parcel)
        }

        override fun newArray(size: Int): Array<DiscountSpendOnInfo?> {
            return arrayOfNulls(size)
        }
    }
}
