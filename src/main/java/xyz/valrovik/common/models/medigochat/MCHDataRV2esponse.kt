/*
 * Response envelope with a code, a message and an MCHDataV2Items payload, each null when its key
 * is absent.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED")
data class MCHDataRV2esponse(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: MCHDataV2Items? = null
)
