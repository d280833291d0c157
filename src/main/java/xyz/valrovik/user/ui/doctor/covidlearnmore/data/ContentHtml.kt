/*
 * Holds one content record read through Gson, each property bound to the JSON key of the same
 * name; the id is an Int and the content and its metadata are nullable strings.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore.data

import com.google.gson.annotations.SerializedName

data class ContentHtml(
    @SerializedName("mId") val mId: Int,
    @SerializedName("mCreated") val mCreated: String? = null,
    @SerializedName("mModified") val mModified: String? = null,
    @SerializedName("mStatus") val mStatus: String? = null,
    @SerializedName("mType") val mType: String? = null,
    @SerializedName("mContent") val mContent: String? = null
)
