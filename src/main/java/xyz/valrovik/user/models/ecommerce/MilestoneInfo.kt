/*
 * Pairs a cart price with a discount amount, as Gson reads them from the JSON keys shown. Both are
 * parcelled as type-tagged nullable Doubles in a fixed order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MilestoneInfo() : Parcelable {
    @SerializedName("mCartPrice")
    @Expose
    var mCartPrice: Double? = null

    @SerializedName("mDiscount")
    @Expose
    var mDiscount: Double? = null

    constructor(parcel: Parcel) : this() {
        // mCartPrice is read first because writeToParcel writes it first; both slots hold the same
        // type, so a swapped order would not fail but would exchange the two values.
        mCartPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mCartPrice)
        parcel.writeValue(mDiscount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MilestoneInfo> {
        override fun createFromParcel(parcel: Parcel): MilestoneInfo {
            return MilestoneInfo(parcel)
        }

        override fun newArray(size: Int): Array<MilestoneInfo?> {
            return arrayOfNulls(size)
        }
    }
}
