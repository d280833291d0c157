/*
 * Maps a JSON key object in which the member id and last-read index may be null and the other
 * three properties may not.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatLastEvaluatedKey(
    @SerializedName("mMemberId") val mMemberId: String?,
    @SerializedName("mChannelId") val mChannelId: String,
    @SerializedName("sortKey") val sortKey: String,
    @SerializedName("GroupID")val groupId: String,
    @SerializedName("mChannelLastReadIndex") val mChannelLastReadIndex: String?
)
