/*
 * Gson model of a list payload: nullable Count and ScannedCount integers plus a nullable list of
 * MCHMemberV2DataItem entries.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHMemberV2DataItems(
    @SerializedName("Count")
    val count: Int? = null,
    @SerializedName("ScannedCount")
    val scannedCount: Int? = null,
    @SerializedName("Items")
    val items: List<MCHMemberV2DataItem>? = null
)
