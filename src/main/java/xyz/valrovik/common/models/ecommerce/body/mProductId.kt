/*
 * Term holder shared by RegexpBodyClass, ShouldBody and Term, with every field nullable. Gson
 * writes dotted keys such as mProduct.category literally, and the Kotlin name categorynot differs
 * from its key.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

data class mProductId(
    @SerializedName("mProductId")
    var mProductId: String? = null,
    @SerializedName("mPharmacyId")
    var mPharmacyId: Long? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("mProduct.category")
    var categorynot: String? = null,
    @SerializedName("name")
    var name: NameSearch? = null,
    @SerializedName("mPharmacy.mIsDev")
    var mIsDev: Boolean? = null
)
