/*
 * Holds one player's record in a game, filled from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. A parcel stores no field names, so the
 * parcel constructor and writeToParcel must visit all eleven fields in the same order. CREATOR is
 * the entry point Android uses to rebuild an instance from a parcel.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerModel() : Parcelable {
    /***
     * Player UID
     */
    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    /**
     * Creation date
     */
    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    /**
     * Modification date
     */
    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    /**
     * Player status
     */
    @SerializedName("mStatus")
    @Expose
    var mStatus: String? = null

    /**
     * Player open contact list permissions
     */
    @SerializedName("mAllowContactList")
    @Expose
    var mAllowContactList: Boolean = false

    /**
     * User UID
     */
    @SerializedName("mUserId")
    @Expose
    var mUserId: Long? = null

    /**
     * Game UID
     */
    @SerializedName("mGameId")
    @Expose
    var mGameId: Long? = null

    /**
     * Current score
     */
    @SerializedName("mCurrentScore")
    @Expose
    var mCurrentScore: Long? = null

    /**
     * Show Referred by
     */
    @SerializedName("mShowRefBy")
    @Expose
    var mShowRefBy: Boolean? = null

    /**
     * Player result
     */
    @SerializedName("mResult")
    @Expose
    var mResult: String? = null

    /**
     * Share code
     */
    @SerializedName("mShareCode")
    @Expose
    var mShareCode: String? = null

    constructor(parcel: Parcel) : this() {
        // Nullable numbers go through readValue, which reads back the type tag that writeValue
        // stored, so a null id returns as null. The safe cast also yields null if the tag names a
        // type other than Long.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        // The non-null flag takes one byte: 1 reads as true and 0 reads as false, matching the
        // byte writeToParcel writes.
        mAllowContactList = parcel.readByte() != 0.toByte()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mGameId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCurrentScore = parcel.readValue(Long::class.java.classLoader) as? Long
        // Unlike mAllowContactList, this Boolean? keeps three states (true, false and null)
        // because it goes through writeValue and readValue rather than a raw byte.
        mShowRefBy = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mResult = parcel.readString()
        mShareCode = parcel.readString()
    }

    /**
     * Writes the fields in exactly the order the parcel constructor reads them. A new field must
     * be added at the same position in both places, or every later field is decoded from the wrong
     * bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        parcel.writeByte(if (mAllowContactList) 1 else 0)
        parcel.writeValue(mUserId)
        parcel.writeValue(mGameId)
        parcel.writeValue(mCurrentScore)
        parcel.writeValue(mShowRefBy)
        parcel.writeString(mResult)
        parcel.writeString(mShareCode)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerModel> {
        override fun createFromParcel(parcel: Parcel): PlayerModel {
            return PlayerModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayerModel?> {
            return arrayOfNulls(size)
        }
    }

}
