/*
 * Models one clause of a search query: term and terms take an mProductIdArray, alongside regexp,
 * prefix and match slots, and any slot left unset stays null.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class MustItemBodyArrayClass(
    @SerializedName("term")
    var term: mProductIdArray? = null,
    @SerializedName("terms")
    var terms: mProductIdArray? = null,
    @SerializedName("regexp")
    var regexp: RegexpBodyClass? = null,
    @SerializedName("prefix")
    var prefix: PrefixBody? = null,
    @SerializedName("match")
    var match: PrefixBody? = null,
)
