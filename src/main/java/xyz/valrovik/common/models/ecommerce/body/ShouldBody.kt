/*
 * Gson pairs an optional term, an mProductId, with an optional prefix clause.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class ShouldBody(
    @SerializedName("term")
    var term: mProductId? = null,
    @SerializedName("prefix")
    var prefix: PrefixBody? = null
)
