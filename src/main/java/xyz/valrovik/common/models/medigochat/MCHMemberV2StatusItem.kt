/*
 * One member status entry: last-online and member ID strings, a sort key declared non-null, and
 * MCHMemberDataV2 details.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHMemberV2StatusItem(
    @SerializedName("LastOnline")
    val mLastOnline: String?,
    @SerializedName("MemberID")
    val mMemberID: String?,
    @SerializedName("SortKey")
    val mSortKey: String,
    @SerializedName("Data")
    val mData: MCHMemberDataV2
)
