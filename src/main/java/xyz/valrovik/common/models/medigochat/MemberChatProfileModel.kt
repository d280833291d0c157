/*
 * Wraps a profile reply: a message string and the profile object under the JSON key data.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MemberChatProfileModel(

	@SerializedName("message") val message: String?,

	@SerializedName("data") val data: MemberChatProfileData?
)
