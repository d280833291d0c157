/*
 * Gson body for creating a channel from a type plus user and pharmacist members; all fields
 * nullable.
 */
package xyz.valrovik.common.models.medigochat.request

import com.google.gson.annotations.SerializedName

data class CreateChannelBody(
    @SerializedName("mType") val mType: String? = null,
    @SerializedName("mUser") val mUser: CreateMemberUserBody? = null,
    @SerializedName("mPharmacist") val mPharmacist: CreateMemberUserBody? = null
)
