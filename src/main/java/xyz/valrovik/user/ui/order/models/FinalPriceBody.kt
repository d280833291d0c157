/*
 * Carries three Long price amounts that Gson maps under keys identical to the property names. Each
 * with-setter mutates and returns this same instance, so calls can be chained. Amounts left unset
 * stay 0.
 */
package xyz.valrovik.user.ui.order.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FinalPriceBody {
    @SerializedName("mPrescriptionPrice")
    @Expose
    var mPrescriptionPrice: Long = 0

    @SerializedName("mShipPrice")
    @Expose
    var mShipPrice: Long = 0

    @SerializedName("mDiscountPrice")
    @Expose
    var mDiscountPrice: Long = 0

    /**
     * Chaining changes one shared object and makes no copies.
     */
    fun withMPrescriptionPrice(mPrescriptionPrice: Long): FinalPriceBody {
        this.mPrescriptionPrice = mPrescriptionPrice
        return this
    }

    fun withMShipPrice(mShipPrice: Long): FinalPriceBody {
        this.mShipPrice = mShipPrice
        return this
    }

    fun withMDiscountPrice(mDiscountPrice: Long): FinalPriceBody {
        this.mDiscountPrice = mDiscountPrice
        return this
    }
}
