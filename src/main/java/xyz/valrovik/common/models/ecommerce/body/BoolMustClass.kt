/*
 * Wraps a FilterMustClass under the JSON key "bool"; it defaults to null.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class BoolMustClass(
    @SerializedName("bool")
    var bool: FilterMustClass? = null
)
