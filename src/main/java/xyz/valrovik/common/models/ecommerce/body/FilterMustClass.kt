/*
 * Gson model for four optional clause groups of a boolean search query; must_not holds one
 * MustNotBody rather than a list.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class FilterMustClass(
    @SerializedName("must")
    var must: ArrayList<MustItemBodyClass>? = null,
    @SerializedName("should")
    var should: ArrayList<MustItemBodyClass>? = null,
    @SerializedName("filter")
    var filter: ArrayList<MustItemBodyClass>? = null,
    @SerializedName("must_not")
    var must_not: MustNotBody? = null
)
