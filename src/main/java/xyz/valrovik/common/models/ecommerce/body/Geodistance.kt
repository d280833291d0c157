/*
 * Gson model of a geo-distance clause measured from a pharmacy's stored location; every setting
 * except the point is an optional string.
 */
package xyz.valrovik.common.models.ecommerce.body

import com.google.gson.annotations.SerializedName

/**
 * The point is written under one flat key containing dots, not as nested objects.
 */
data class Geodistance(
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("mPharmacy.mPharmacyAddress.mGeoPoint")
    var mGeoPoint: MGeoPointClass? = null,
    @SerializedName("order")
    var order: String? = null,
    @SerializedName("unit")
    var unit: String? = null,
    @SerializedName("mode")
    var mode: String? = null,
    @SerializedName("distance_type")
    var distance_type: String? = null
)
