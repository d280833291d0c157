/*
 * Groups three nullable discount amounts that Gson fills from the JSON keys shown, including the
 * key spelled discountFromRewaredPoints, which must match the payload exactly. writeToParcel
 * stores each amount with a type tag, and the parcel constructor reads them back in the same
 * order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountSummaryInfo() : Parcelable {
    @SerializedName("discountFromCode")
    @Expose
    var discountFromCode: Double? = null

    @SerializedName("discountFromPrice")
    @Expose
    var discountFromPrice: Double? = null

    @SerializedName("discountFromRewaredPoints")
    @Expose
    var discountFromRewaredPoints: Double? = null

    constructor(parcel: Parcel) : this() {
        // A null written by writeValue comes back as null here, and as? Double also gives null
        // rather than throwing if the slot holds another type.
        discountFromCode = parcel.readValue(Double::class.java.classLoader) as? Double
        discountFromPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        discountFromRewaredPoints = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(discountFromCode)
        parcel.writeValue(discountFromPrice)
        parcel.writeValue(discountFromRewaredPoints)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountSummaryInfo> {
        override fun createFromParcel(parcel: Parcel): DiscountSummaryInfo {
            return DiscountSummaryInfo(parcel)
        }

        override fun newArray(size: Int): Array<DiscountSummaryInfo?> {
            return arrayOfNulls(size)
        }
    }
}
