/*
 * Gson reads the JSON key finalPrice into mFinalPrice, which stays 0 when the key is absent.
 */
package xyz.valrovik.user.ui.order.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FinalPriceResponse {
    @SerializedName("finalPrice")
    @Expose
    var mFinalPrice: Long = 0
}
