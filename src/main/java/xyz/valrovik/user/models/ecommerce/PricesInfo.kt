/*
 * Holds a discount amount, a final price, nested summary and spend-on breakdowns and a list of
 * DiscountDetailInfo entries, all mapped by Gson from the JSON keys shown. The amounts travel
 * through a Parcel as type-tagged values, the two breakdowns as nested Parcelables and the list
 * through writeList.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * discountDetail is filled by Gson and parcelled along with the other fields.
 */
class PricesInfo() : Parcelable {
    @SerializedName("discountDetail")
    @Expose
    var discountDetail: ArrayList<DiscountDetailInfo>? = null

    @SerializedName("discountAmount")
    @Expose
    var discountAmount: Double? = null

    @SerializedName("finalPrice")
    @Expose
    var finalPrice: Double? = null

    @SerializedName("discountSummary")
    @Expose
    var discountSummary: DiscountSummaryInfo? = null

    @SerializedName("discountSpendOn")
    @Expose
    var discountSpendOn: DiscountSpendOnInfo? = null

    /**
     * Restores fields in writeToParcel order: amount, final price, summary, spend-on,
     * discountDetail.
     */
    constructor(parcel: Parcel) : this() {
        discountAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        finalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        discountSummary = parcel.readParcelable(DiscountSummaryInfo::class.java.classLoader)
        discountSpendOn = parcel.readParcelable(DiscountSpendOnInfo::class.java.classLoader)
        // readArrayList returns an untyped list, so this cast is unchecked: the element type is
        // not verified here, and as? gives null only when the result is not an ArrayList.
        @Suppress("UNCHECKED_CAST")
        discountDetail = parcel.readArrayList(DiscountDetailInfo::class.java.classLoader) as? ArrayList<DiscountDetailInfo>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(discountAmount)
        parcel.writeValue(finalPrice)
        parcel.writeParcelable(discountSummary, flags)
        parcel.writeParcelable(discountSpendOn, flags)
        // writeList goes last and writes each element by its runtime type; the class loader passed
        // when reading lets elements of app classes be found when the list is read back.
        parcel.writeList(discountDetail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricesInfo> {
        override fun createFromParcel(parcel: Parcel): PricesInfo {
            return PricesInfo(parcel)
        }

        override fun newArray(size: Int): Array<PricesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
