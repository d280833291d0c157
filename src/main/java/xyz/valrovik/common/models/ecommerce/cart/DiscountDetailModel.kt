/*
 * Holds a discount message, amount and status, which Gson maps to JSON keys named like the fields.
 * They cross a Parcel in the sequence message, amount, status, and the parcel constructor reads
 * them back in that same sequence.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountDetailModel() : Parcelable {

    @SerializedName("mMessage")
    @Expose
    var mMessage: String? = null

    @SerializedName("mAmount")
    @Expose
    var mAmount: Double? = null

    @SerializedName("mStatus")
    @Expose
    var mStatus: String? = null

    constructor(parcel: Parcel) : this() {
        mMessage = parcel.readString()
        // The amount goes through writeValue and readValue rather than a primitive double, so a
        // null amount comes back as null instead of failing on unboxing.
        mAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mStatus = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mMessage)
        parcel.writeValue(mAmount)
        parcel.writeString(mStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountDetailModel> {
        override fun createFromParcel(parcel: Parcel): DiscountDetailModel {
            return DiscountDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<DiscountDetailModel?> {
            return arrayOfNulls(size)
        }
    }

}
