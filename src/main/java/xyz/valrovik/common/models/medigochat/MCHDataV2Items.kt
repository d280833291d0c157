/*
 * Gson model of a result set: a list of group items plus Count and ScannedCount integers.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHDataV2Items (
        @SerializedName("Items")
        val mItems: ArrayList<MCHDataV2Item>? = null,

        @SerializedName("Count")
        val mCount: Int? = null,

        @SerializedName("ScannedCount")
        val mScannedCount : Int? = null
)
