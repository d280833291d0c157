package xyz.valrovik.user.models

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "count" key to this value.
 */
class ShippingOrderCount(
    @SerializedName("count")
    val count: Int
)
