/*
 * Wraps a FilterClass under the JSON key "bool"; it defaults to an empty FilterClass, not null.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class BoolClass(
    @SerializedName("bool")
    var bool: FilterClass? = FilterClass()
)
