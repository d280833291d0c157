/*
 * Gson maps an optional mProductId under term and a Geodistance under geo_distance.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class Term(
    @SerializedName("term")
    var term: mProductId? = null,
    @SerializedName("geo_distance")
    var geo_distance: Geodistance? = null
)
