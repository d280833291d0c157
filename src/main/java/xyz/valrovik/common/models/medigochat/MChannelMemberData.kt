/*
 * Holds one channel member read from JSON by Gson, with each property bound to a JSON key of the
 * same name.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so any key missing from the JSON leaves its property null.
 */
data class MChannelMemberData(
    @SerializedName("mDisplayName") val mDisplayName: String? = null,
    @SerializedName("mPharmacyName") val mPharmacyName: String? = null,
    @SerializedName("mPubnubChannel") val mPubnubChannel: String? = null,
    @SerializedName("mId") val mId: String? = null,
    @SerializedName("mChannelDataId") val mChannelDataId: String? = null,
    @SerializedName("mModified") val mModified: String? = null,
    @SerializedName("mCreated") val mCreated: String? = null,
    @SerializedName("mStatus") val mStatus: String? = null
)
