package xyz.valrovik.common.models.ecommerce.cart

import com.google.gson.annotations.SerializedName

/**
 * The cart service's answer: the items of the user's cart.
 */
data class CartRequestResponse(
    @SerializedName("data")
    val data: CartDataRequestResponse? = null
)
