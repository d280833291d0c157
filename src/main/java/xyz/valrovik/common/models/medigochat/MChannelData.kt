/*
 * Gson reads one page of channels: two counts, an optional list of MChannelItem entries and an
 * MChatLastEvaluatedKey object.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The keys Items and LastEvaluatedKey map onto mItems and mLastEvaluatedKey.
 */
data class MChannelData(

	@field:SerializedName("Count")
	val Count: Int?,

	@field:SerializedName("ScannedCount")
	val ScannedCount: Int?,

	@field:SerializedName("Items")
	val mItems: ArrayList<MChannelItem>?,

	@field:SerializedName("LastEvaluatedKey")
	val mLastEvaluatedKey: MChatLastEvaluatedKey
)
