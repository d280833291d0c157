/*
 * Holds the nested chat support interval settings that Gson maps from the noAdminChatWithinDay,
 * startDelay and interval keys. Each field is a nullable val that stays null when its key is
 * missing.
 */
package xyz.valrovik.user.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatGuestSupportIntervalModel() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets Android rebuild instances from a parcel by delegating to the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<ChatGuestSupportIntervalModel> {
        override fun createFromParcel(parcel: Parcel): ChatGuestSupportIntervalModel {
            return ChatGuestSupportIntervalModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatGuestSupportIntervalModel?> {
            return arrayOfNulls(size)
        }
    }

    @SerializedName("noAdminChatWithinDay")
    @Expose
    val noAdminChatWithinDay: Boolean? = null

    @SerializedName("startDelay")
    @Expose
    val startDelay: Int? = null

    @SerializedName("interval")
    @Expose
    val interval: Int? = null
}
