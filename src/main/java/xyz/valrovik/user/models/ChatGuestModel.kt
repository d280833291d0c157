/*
 * Holds chat support settings that Gson reads from upper-case JSON keys: icons, a guest text,
 * message texts, a message TTL and a nested interval object. Each field is a nullable val that
 * starts as null, so any key missing from the JSON leaves its field null.
 */
package xyz.valrovik.user.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatGuestModel() : Parcelable {

    @SerializedName("CHAT_SUPPORT_ICON")
    @Expose
    val CHAT_SUPPORT_ICON: String? = null

    @SerializedName("CHAT_SUPPORT_ICON_ON_MESSAGE")
    @Expose
    val CHAT_SUPPORT_ICON_ON_MESSAGE: String? = null

    @SerializedName("CHAT_SUPPORT_GUEST")
    @Expose
    val CHAT_SUPPORT_GUEST: String? = null

    @SerializedName("CHAT_SUPPORT_MESSAGE_INTERVAL_OPTION")
    @Expose
    val CHAT_SUPPORT_MESSAGE_INTERVAL_OPTION: ChatGuestSupportIntervalModel? = null

    @SerializedName("CHAT_SUPPORT_MESSAGE_TTL")
    @Expose
    val CHAT_SUPPORT_MESSAGE_TTL: Int? = null

    @SerializedName("CHAT_SUPPORT_MESSAGE")
    @Expose
    val CHAT_SUPPORT_MESSAGE: String? = null

    @SerializedName("CHAT_SUPPORT_RECEIVED_MESSAGE")
    @Expose
    val CHAT_SUPPORT_RECEIVED_MESSAGE: String? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the companion that Android looks up to rebuild instances from a parcel. newArray
     * returns an array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ChatGuestModel> {
        override fun createFromParcel(parcel: Parcel): ChatGuestModel {
            return ChatGuestModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatGuestModel?> {
            return arrayOfNulls(size)
        }
    }
}
