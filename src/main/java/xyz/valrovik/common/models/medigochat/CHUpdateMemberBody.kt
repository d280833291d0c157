/*
 * Gson request body that carries only the member's last read index.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class CHUpdateMemberBody(

    @SerializedName("mLastReadIndex")
    val mLastReadIndex: String?

)
