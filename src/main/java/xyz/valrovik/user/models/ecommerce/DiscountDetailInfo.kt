/*
 * Holds one discount result as Gson reads it from JSON: an amount, a message and a status string.
 * These are parcelled in the order amount, message, status. The amount uses writeValue and
 * readValue, so a missing amount stays null instead of becoming 0.0.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountDetailInfo() : Parcelable {


    @Expose
    @SerializedName(value = "mAmount")
    var mAmount: Double? =null

    @Expose
    @SerializedName(value = "mMessage")
    var mMessage: String? =null

    @Expose
    @SerializedName(value = "mStatus")
    var mStatus: String? =null



    constructor(parcel: Parcel) : this() {

        // This read must stay first to match writeToParcel. Reordering either side shifts every
        // later read onto the wrong bytes.
        mAmount =  parcel.readValue(Double::class.java.classLoader) as? Double

        mMessage =  parcel.readString()

        mStatus =  parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeValue(mAmount)

        parcel.writeString(mMessage)

        parcel.writeString(mStatus)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountDetailInfo> {
        override fun createFromParcel(parcel: Parcel): DiscountDetailInfo {
            return DiscountDetailInfo(parcel)
        }

        override fun newArray(size: Int): Array<DiscountDetailInfo?> {
            return arrayOfNulls(size)
        }
    }


}
