/*
 * Wraps an mProductId under the JSON key match, null by default.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class MustBody(
    @SerializedName("match")
    var match: mProductId? = null
)
