/*
 * Gson maps each nullable property to the JSON key in its SerializedName. All properties default
 * to null, so any subset can be set.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class mProductIdArray(
    @SerializedName("mProductId")
    var mProductIdArray : ArrayList<String>? = null,
    @SerializedName("mPharmacyId")
    var mPharmacyId : Long? = null,
    @SerializedName("value")
    var value : String? = null,
    @SerializedName("category")
    var category : String? = null,
    @SerializedName("mProduct.category")
    var categorynot : String? = null,
    @SerializedName("name")
    var name : String? = null,
    @SerializedName("mPharmacy.mIsDev")
    var mIsDev : Boolean? = null,

)
