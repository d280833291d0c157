/*
 * Wraps a raw JsonElement discount, a PricesInfo and a DiscountShipFeeMilestonesInfo that Gson
 * fills from JSON. Only the two typed objects pass through a Parcel, each nested as its own
 * Parcelable.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtraInfo : Parcelable {
    @SerializedName("mDiscount")
    @Expose
    var mDiscount: JsonElement? = null

    @SerializedName("mPrices")
    @Expose
    var mPrices: PricesInfo? = null

    @SerializedName("mDiscountShipFeeMilestones")
    @Expose
    var mDiscountShipFeeMilestones: DiscountShipFeeMilestonesInfo? = null

     /**
      * The explicit empty constructor starts every field at null, and the parcel constructor
      * delegates to it before filling fields.
      */
     constructor()

    /**
     * Only mPrices and mDiscountShipFeeMilestones are read, matching writeToParcel, so mDiscount
     * is null on an instance rebuilt from a parcel.
     */
    constructor(parcel: Parcel) : this() {
        mPrices = parcel.readParcelable(PricesInfo::class.java.classLoader)
        mDiscountShipFeeMilestones = parcel.readParcelable(DiscountShipFeeMilestonesInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mPrices, flags)
        parcel.writeParcelable(mDiscountShipFeeMilestones, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            return ExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
