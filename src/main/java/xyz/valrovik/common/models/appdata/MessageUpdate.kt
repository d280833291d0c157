/*
 * Carries the optional and mustUpdate prompt texts parsed by Gson, with one shared fallback text
 * used for either when the constructor is called without it.
 */
package xyz.valrovik.common.models.appdata

import com.google.gson.annotations.SerializedName

data class MessageUpdate(@SerializedName("optional") val optional: String? = default_message,
                         @SerializedName("mustUpdate") val mustUpdate: String? =  default_message) {
    /**
     * Builds a fresh instance with both texts set to the fallback and reads nothing from the
     * receiver.
     */
    fun getMessageUpdateDefault(): MessageUpdate {
        return MessageUpdate(default_message, default_message)
    }
}

private val default_message = "\u0110\u00E3 c\u00F3 phi\u00EAn b\u1EA3n \u1EE9ng d\u1EE5ng m\u1EDBi. B\u1EA1n h\u00E3y c\u1EADp nh\u1EADt \u1EE9ng d\u1EE5ng \u0111\u1EC3 c\u00F3 tr\u1EA3i nghi\u1EC7m t\u1ED1t nh\u1EA5t"
