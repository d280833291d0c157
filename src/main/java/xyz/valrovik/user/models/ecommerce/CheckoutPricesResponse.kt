/*
 * Holds the price breakdown of a checkout as Gson maps it from JSON, and passes it between Android
 * components as a Parcelable. A Parcel carries no field names, so the Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them. The discount detail list is not part
 * of that sequence. Android calls CREATOR to rebuild the object from a Parcel.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel
import xyz.valrovik.common.models.ecommerce.cart.DiscountSpendOnModel
import xyz.valrovik.common.models.ecommerce.cart.RewardedPointModel

class CheckoutPricesResponse() : Parcelable {


    /**
     * Set only by Gson. Neither writeToParcel nor the Parcel constructor touches this list, so an
     * instance rebuilt from a Parcel has it null.
     */
    @Expose
    @SerializedName(value = "mDiscountDetail")
    var mDiscountDetail: ArrayList<DiscountDetailModel>? =null

    @Expose
    @SerializedName(value = "mCartPrice")
    var mCartPrice: Double? =null

    @Expose
    @SerializedName(value = "mShipPrice")
    var mShipPrice: Double? =null

    @Expose
    @SerializedName(value = "mDiscountAmount")
    var mDiscountAmount: Double? =null

    @Expose
    @SerializedName(value = "mResiduaryAmount")
    var mResiduaryAmount: Double? =null

    @Expose
    @SerializedName(value = "mDiscountSpendOn")
    var mDiscountSpendOn: DiscountSpendOnModel? =null

    @Expose
    @SerializedName(value = "mRewardedPoint")
    var mRewardedPoint: RewardedPointModel? =null

    @Expose
    @SerializedName(value = "mFinalPrice")
    var mFinalPrice: Double? =null

    @Expose
    @SerializedName(value = "mServiceFee")
    var mServiceFee: Double? =null

    @Expose
    @SerializedName(value = "mExtra")
    var mExtra: ExtraInfo? =null



    /**
     * Reads in the order writeToParcel writes: four Doubles, two parcelables, two Doubles, then
     * one parcelable. readValue gives null where a null was written, and the safe cast turns a
     * value of any other type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {

        mCartPrice =  parcel.readValue(Double::class.java.classLoader) as? Double

        mShipPrice =  parcel.readValue(Double::class.java.classLoader) as? Double

        mDiscountAmount =  parcel.readValue(Double::class.java.classLoader) as? Double

        mResiduaryAmount =  parcel.readValue(Double::class.java.classLoader) as? Double

        mDiscountSpendOn =  parcel.readParcelable(DiscountSpendOnModel::class.java.classLoader) as? DiscountSpendOnModel

        mRewardedPoint =  parcel.readParcelable(RewardedPointModel::class.java.classLoader) as? RewardedPointModel

        mFinalPrice =  parcel.readValue(Double::class.java.classLoader) as? Double

        mServiceFee =  parcel.readValue(Double::class.java.classLoader) as? Double

        mExtra =  parcel.readParcelable(ExtraInfo::class.java.classLoader) as? ExtraInfo

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeValue(mCartPrice)

        parcel.writeValue(mShipPrice)

        parcel.writeValue(mDiscountAmount)

        parcel.writeValue(mResiduaryAmount)

        // writeParcelable stores the class name before the contents, or a null marker, so a null
        // mDiscountSpendOn is read back as null.
        parcel.writeParcelable(mDiscountSpendOn, flags)

        parcel.writeParcelable(mRewardedPoint, flags)

        parcel.writeValue(mFinalPrice)

        parcel.writeValue(mServiceFee)

        parcel.writeParcelable(mExtra, flags)

    }

    /**
     * 0 declares that the parcelled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CheckoutPricesResponse> {
        override fun createFromParcel(parcel: Parcel): CheckoutPricesResponse {
            return CheckoutPricesResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutPricesResponse?> {
            return arrayOfNulls(size)
        }
    }


}
