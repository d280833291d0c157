/*
 * Gson writes the optional geodistance value under the _geo_distance key.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class SortClass(
    @SerializedName("_geo_distance")
    var geodistance: Geodistance? = null
)
