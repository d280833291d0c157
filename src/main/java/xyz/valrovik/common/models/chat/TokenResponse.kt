/*
 * Holds the chat token reply. The JSON key identity goes into twilioIdentity, expireTime stays an
 * unparsed string, and guestUser is parsed as a nested GuestUserModel.
 */
package xyz.valrovik.common.models.chat

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("token") val token: String?,
    @SerializedName("identity") val twilioIdentity: String?,
    @SerializedName("guestId") val guestId: Long?,
    @SerializedName("expireTime") val expireTime: String? = null,
    @SerializedName("guestUser") val guestUser: GuestUserModel? = null
)
