package xyz.valrovik.common.models.ecommerce

import com.google.gson.annotations.SerializedName

/**
 * The items of an order as the user-order service returns them.
 */
data class OrderDataResponse(
    @SerializedName("data")
    val data: OrderDataModel? = null
)
