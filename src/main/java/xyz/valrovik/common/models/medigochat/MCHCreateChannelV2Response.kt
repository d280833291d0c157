/*
 * Response envelope that Gson fills with a code, a message and one member data item; private
 * setters leave these read-only to callers.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED")
class MCHCreateChannelV2Response {
    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("data")
    var data: MCHMemberV2DataItem? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

}
