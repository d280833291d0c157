/*
 * Status payload with nullable Count and ScannedCount integers beside a list of
 * MCHMemberV2StatusItem entries declared non-null.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHMemberV2StatusData(
    @SerializedName("Count")
    val count: Int?,
    @SerializedName("ScannedCount")
    val scannedCount: Int?,
    @SerializedName("Items")
    val mItems: List<MCHMemberV2StatusItem>
)
