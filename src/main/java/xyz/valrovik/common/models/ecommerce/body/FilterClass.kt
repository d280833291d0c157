/*
 * Gives the bool-query clauses filter, should, must and must_not their JSON keys; Gson leaves out
 * any clause that is null.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class FilterClass(
    @SerializedName("filter")
    var filter: ArrayList<Term>? = null,
    @SerializedName("should")
    var should: ArrayList<ShouldBody>? = null,
    @SerializedName("must")
    var must: MustBody? = null,
    @SerializedName("must_not")
    var must_not: MustNotBody? = null
)
