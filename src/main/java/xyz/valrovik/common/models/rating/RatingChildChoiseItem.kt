/*
 * Holds one choice entry as Gson reads and writes it, keyed by JSON names matching each property;
 * every field is nullable.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

data class RatingChildChoiseItem(

        @SerializedName("mId")
        var mId: Int? = null,

        @SerializedName("mText")
        var mText: String? = null,

        @SerializedName("mQuestionId")
        var mQuestionId: Int? = null,

        @SerializedName("mOrder")
        var mOrder: Int? = null)
