/*
 * Bool-query clauses whose must, should and filter are lists of MustItemBodyArrayClass, while
 * must_not is a single MustNotBody.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class FilterMustArrayClass(
    @SerializedName("must")
    var must: ArrayList<MustItemBodyArrayClass>? = null,
    @SerializedName("should")
    var should: ArrayList<MustItemBodyArrayClass>? = null,
    @SerializedName("filter")
    var filter: ArrayList<MustItemBodyArrayClass>? = null,
    @SerializedName("must_not")
    var must_not: MustNotBody? = null
)
