/*
 * Describes a game checkpoint with ids, timestamps, a minimum score, a prize type, notification
 * text, extra data and display text, mapped by Gson from JSON keys of the same names. As a
 * Parcelable, it writes the two Long ids with writeValue and the eight Strings with writeString.
 * The parcel constructor reads them back in the same field order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameCheckPointResponse() : Parcelable {
    @Expose @SerializedName("mId") var mId: Long? = null
    @Expose @SerializedName("mCreated") var mCreated: String? = null
    @Expose @SerializedName("mModified") var mModified: String? = null
    @Expose @SerializedName("mGameId") var mGameId: Long? = null
    /**
     * The minimum score is kept as the String the JSON supplies, and nothing in this class parses
     * it into a number.
     */
    @Expose @SerializedName("mMinimumScore") var mMinimumScore: String? = null
    @Expose @SerializedName("mPrizeType") var mPrizeType: String? = null
    @Expose @SerializedName("mNotificationTitle") var mNotificationTitle: String? = null
    @Expose @SerializedName("mNotificationBody") var mNotificationBody: String? = null
    @Expose @SerializedName("mExtraData") var mExtraData: String? = null
    @Expose @SerializedName("mWillGetText") var mWillGetText: String? = null

    constructor(parcel: Parcel) : this() {
        // as? Long yields null when the slot was written as null, so an absent id stays absent
        // after unparcelling.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mGameId = parcel.readValue(Long::class.java.classLoader) as? Long
        mMinimumScore = parcel.readString()
        mPrizeType = parcel.readString()
        mNotificationTitle = parcel.readString()
        mNotificationBody = parcel.readString()
        mExtraData = parcel.readString()
        mWillGetText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order here fixes the layout, and it must match the reads in the parcel constructor
        // one for one.
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeValue(mGameId)
        parcel.writeString(mMinimumScore)
        parcel.writeString(mPrizeType)
        parcel.writeString(mNotificationTitle)
        parcel.writeString(mNotificationBody)
        parcel.writeString(mExtraData)
        parcel.writeString(mWillGetText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes a static CREATOR field on the class, which is where
     * Android's Parcel looks for it when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<GameCheckPointResponse> {
        override fun createFromParcel(parcel: Parcel): GameCheckPointResponse {
            return GameCheckPointResponse(parcel)
        }

        override fun newArray(size: Int): Array<GameCheckPointResponse?> {
            return arrayOfNulls(size)
        }
    }
}
