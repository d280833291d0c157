/*
 * Gson model of a chat member with display name, phone number, ID, pharmacy name, channel and
 * type, all read-only nullable strings.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * JSON keys match the property names exactly, m prefix included, so absent keys stay null.
 */
data class MCHMember (
        @SerializedName("mDisplayName")
        val mDisplayName: String? = null,

        @SerializedName("mTelNumber")
        val mTelNumber: String? = null,

        @SerializedName("mId")
        val mId: String? = null,

        @SerializedName("mPharmacyName")
        val mPharmacyName: String? = null,

        @SerializedName("mPubnubChannel")
        val mPubnubChannel: String? = null,

        @SerializedName("mType")
        val mType: String? = null
)
