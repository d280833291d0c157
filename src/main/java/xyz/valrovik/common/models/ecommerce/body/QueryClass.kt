/*
 * Wraps a pre-built BoolClass query so callers can fill it directly.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class QueryClass(
    @SerializedName("query")
    var query: BoolClass? = BoolClass()
)
