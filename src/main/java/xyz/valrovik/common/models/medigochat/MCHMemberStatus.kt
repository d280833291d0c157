package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * The v1 member lookup answer, with code and message as strings.
 */
data class MCHMemberStatus(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: MCHMemberStatusData?
)

/**
 * The keys are capitalised, "Count" and "Items", unlike the lower-case wrapper around them.
 */
data class MCHMemberStatusData(
    @SerializedName("Count")
    val count: Int?,
    @SerializedName("Items")
    val mItems: List<MCHMemberStatusItem>?
)
