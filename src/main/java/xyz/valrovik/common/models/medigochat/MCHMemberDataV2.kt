/*
 * Gson model of the member data nested in a group item, with mutable display name, ID, phone and
 * member ID strings.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHMemberDataV2 (
        @SerializedName("mDisplayName")
        var mDisplayName: String? = null,

        @SerializedName("mId")
        var mId: String? = null,

        @SerializedName("mTelNumber")
        var mTelNumber: String? = null,

        @SerializedName("mMemberId")
        var mMemberId: String? = null
)
