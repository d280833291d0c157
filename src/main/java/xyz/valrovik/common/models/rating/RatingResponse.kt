/*
 * Gson maps a row total, offset and limit alongside a list of RatingDataJson entries; any absent
 * key leaves its field null.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

data class RatingResponse(
    @SerializedName("totalRows") var totalRows: Long? = null,
    @SerializedName("offset") var offset: Long? = null,
    @SerializedName("limit") var limit: Long? = null,
    @SerializedName("data") var data: ArrayList<RatingDataJson>? = null
)
