/*
 * Gson request body that carries a last-read index as a string under two JSON keys, either of
 * which may be null.
 */
package xyz.valrovik.common.models.medigochat.request

import com.google.gson.annotations.SerializedName

data class UpdateChannelMemberRead(
    @SerializedName("mLastReadIndex")
    var mLastReadIndex: String? = null,

    @SerializedName("LastReadIndex")
    var LastReadIndex: String? = null
)
