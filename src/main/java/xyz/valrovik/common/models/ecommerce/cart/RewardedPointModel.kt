/*
 * Holds four nullable Double figures about a discount price and points, which Gson maps to JSON
 * keys of the same names. The class can travel as a Parcelable, whose write and read orders must
 * match, and as a java.io.Serializable, since its Double fields are themselves serializable.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RewardedPointModel() : Parcelable, Serializable {
    @SerializedName("mDiscountPrice")
    @Expose
    var mDiscountPrice: Double? = null

    @SerializedName("mAppliedPoints")
    @Expose
    var mAppliedPoints: Double? = null

    @SerializedName("mAppliablePoints")
    @Expose
    var mAppliablePoints: Double? = null

    @SerializedName("mRewardPointsWillReceive")
    @Expose
    var mRewardPointsWillReceive: Double? = null

    /**
     * Fields are read in the order writeToParcel writes them: discount price, applied points,
     * appliable points, then points to receive. The as? Double cast turns a null or non-Double
     * slot into null.
     */
    constructor(parcel: Parcel) : this() {
        mDiscountPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mAppliedPoints = parcel.readValue(Double::class.java.classLoader) as? Double
        mAppliablePoints = parcel.readValue(Double::class.java.classLoader) as? Double
        mRewardPointsWillReceive = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mDiscountPrice)
        parcel.writeValue(mAppliedPoints)
        parcel.writeValue(mAppliablePoints)
        parcel.writeValue(mRewardPointsWillReceive)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardedPointModel> {
        override fun createFromParcel(parcel: Parcel): RewardedPointModel {
            return RewardedPointModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardedPointModel?> {
            return arrayOfNulls(size)
        }
    }

}
