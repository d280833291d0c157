/*
 * Single-value counterpart where term takes one mProductId, with the same regexp, prefix and match
 * slots, each null by default.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class MustItemBodyClass(
    @SerializedName("term")
    var term: mProductId? = null,
    @SerializedName("regexp")
    var regexp: RegexpBodyClass? = null,
    @SerializedName("prefix")
    var prefix: PrefixBody? = null,
    @SerializedName("match")
    var match: PrefixBody? = null
)
