/*
 * Pairs a query and a sort, both pre-built so nested fields can be set directly.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class ProductDetailBody(
    @SerializedName("query")
    var query: BoolClass? = BoolClass(),
    @SerializedName("sort")
    var sort: SortClass? = SortClass()
)
