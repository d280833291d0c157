/*
 * Holds one page of consultation history from JSON: the limit, offset and total row count, plus
 * that page's ConsultationDetail entries.
 */
package xyz.valrovik.common.models.history

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsultationHistory {
    @Expose
    @SerializedName("limit")
    var limit: Long = 0
    @Expose
    @SerializedName("offset")
    var offset: Long = 0
    @Expose
    @SerializedName("totalRows")
    var totalRows: Long = 0
    @Expose
    @SerializedName("data")
    var data: MutableList<ConsultationDetail> = mutableListOf()
}
