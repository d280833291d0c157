/*
 * Holds a single term clause, null by default, serialized under the key "term".
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class MustNotBody(
    @SerializedName("term")
    var term: mProductId? = null,
)
