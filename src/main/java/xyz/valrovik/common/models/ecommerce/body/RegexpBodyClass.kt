/*
 * Gson maps two optional mProductId values to the literal keys shown, dot included.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class RegexpBodyClass(
    @SerializedName("mProductId")
    var mProductId: mProductId? = null,
    @SerializedName("mProduct.name")
    var mProduct: mProductId? = null
)
