/*
 * Pairs a code and chat data with an optional pn_gcm block that defaults to null.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JvmName makes the Java getter for mData getmData instead of getMData.
 */
class PubnubChatMessage(
    @Expose
    @SerializedName("mCode")
    val mCode: String,
    @Expose
    @SerializedName("mData")
    @get:JvmName("getmData")
    val mData: PubnubChatData,
    @Expose
    @SerializedName("pn_gcm")
    val pnGcm: PnGcm? = null
) : Serializable
