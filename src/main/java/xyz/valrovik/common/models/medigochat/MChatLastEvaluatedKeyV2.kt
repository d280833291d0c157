/*
 * Gson model of a key object read from capitalized JSON names, including PK and SK.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so absent keys stay null.
 */
data class MChatLastEvaluatedKeyV2(
    @SerializedName("SortKey") val sortKey: String? = null,
    @SerializedName("GroupID")val groupId: String? = null,
    @SerializedName("PK")val PK: String? = null,
    @SerializedName("SK")val SK: String? = null
)
