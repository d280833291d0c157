/*
 * Request body for a product query: an optional field list, a BoolMustClass query and a sort, all
 * serialized by Gson.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetProductOfPharmacyIdBody(
    @Expose
    @SerializedName("_source")
    var _source: ArrayList<String>? = null,
    @SerializedName("query")
    var query: BoolMustClass? = null,
    @SerializedName("sort")
    var sort: SortClass? = null
)
