package xyz.valrovik.common.models.amazons3

import com.google.gson.annotations.SerializedName

/**
 * Chat API answer to a presigned URL request.
 */
data class PreSignedUrlListResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: List<PreSignedUrlResponse>? = null
)
