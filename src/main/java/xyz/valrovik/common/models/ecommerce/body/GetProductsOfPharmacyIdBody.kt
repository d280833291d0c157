/*
 * Same shape as GetProductOfPharmacyIdBody except the query type; @Expose on _source matters only
 * when Gson filters by that annotation.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetProductsOfPharmacyIdBody(
    @Expose
    @SerializedName("_source")
    var _source: ArrayList<String>? = null,
    @SerializedName("query")
    var query: BoolMustArrayClass? = null,
    @SerializedName("sort")
    var sort: SortClass? = null
)
