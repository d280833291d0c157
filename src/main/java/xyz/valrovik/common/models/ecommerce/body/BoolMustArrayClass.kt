/*
 * Wraps a FilterMustArrayClass under the JSON key "bool"; it defaults to null.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class BoolMustArrayClass(
    @SerializedName("bool")
    var bool: FilterMustArrayClass? = null
)
