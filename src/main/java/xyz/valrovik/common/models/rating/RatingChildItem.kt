/*
 * Gson model for one rating entry, mapped by the serialized names shown; each property is
 * nullable, so keys missing from the JSON leave null.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, text maps to a key without the m prefix, so the JSON must use "text"
 * exactly.
 */
data class RatingChildItem(
        @SerializedName("mId")
        var mId: Int? = null,

        @SerializedName("mTitle")
        var mTitle: String? = null,

        @SerializedName("mDescription")
        var mDescription: String? = null,

        @SerializedName("mQuestionId")
        var mQuestionId: Int? = null,

        @SerializedName("mScore")
        var mScore: Int? = null,

        @SerializedName("mOrder")
        var mOrder: Int? = null,

        @SerializedName("text")
        var text: String? = null
)
