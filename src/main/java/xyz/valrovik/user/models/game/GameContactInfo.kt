/*
 * Holds one contact's invite record: contact id, name, phone number, invite status and its text,
 * several timestamp strings, the owner user id and a referrer id. Gson maps these from JSON keys
 * that match the field names. For Parcelable transport, mContactValrovikId and mUserId go through
 * writeValue so their nulls are kept, and the other nine fields go through writeString. Reads in
 * the parcel constructor mirror the write order exactly.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameContactInfo() : Parcelable {
    @Expose @SerializedName("mContactValrovikId") var mContactValrovikId: Long? = null
    @Expose @SerializedName("mContactName") var mContactName: String? = null
    @Expose @SerializedName("mModified") var mModified: String? = null
    @Expose @SerializedName("mContactTelNumber") var mContactTelNumber: String? = null
    @Expose @SerializedName("mInviteStatusText") var mInviteStatusText: String? = null
    @Expose @SerializedName("mJoinedOn") var mJoinedOn: String? = null
    @Expose @SerializedName("mSuccessOrderOn") var mSuccessOrderOn: String? = null
    @Expose @SerializedName("mInviteStatus") var mInviteStatus: String? = null
    @Expose @SerializedName("mCreated") var mCreated: String? = null
    @Expose @SerializedName("mUserId") var mUserId: Long? = null
    /**
     * Unlike mUserId, this referrer id is typed as String, so it is written and read with the
     * String methods, not writeValue.
     */
    @Expose @SerializedName("mReferByUserId") var mReferByUserId: String? = null

    constructor(parcel: Parcel) : this() {
        // The contact id is first in the parcel and is read as a boxed Long, so a null id stays
        // null.
        mContactValrovikId = parcel.readValue(Long::class.java.classLoader) as? Long
        mContactName = parcel.readString()
        mModified = parcel.readString()
        mContactTelNumber = parcel.readString()
        mInviteStatusText = parcel.readString()
        mJoinedOn = parcel.readString()
        mSuccessOrderOn = parcel.readString()
        mInviteStatus = parcel.readString()
        mCreated = parcel.readString()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mReferByUserId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any field added later must be written here and read in the constructor at the same
        // position, or every later field will be misread.
        parcel.writeValue(mContactValrovikId)
        parcel.writeString(mContactName)
        parcel.writeString(mModified)
        parcel.writeString(mContactTelNumber)
        parcel.writeString(mInviteStatusText)
        parcel.writeString(mJoinedOn)
        parcel.writeString(mSuccessOrderOn)
        parcel.writeString(mInviteStatus)
        parcel.writeString(mCreated)
        parcel.writeValue(mUserId)
        parcel.writeString(mReferByUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of nulls of the requested size, for Parcel to fill when it unpacks
     * arrays of this type.
     */
    companion object CREATOR : Parcelable.Creator<GameContactInfo> {
        override fun createFromParcel(parcel: Parcel): GameContactInfo {
            return GameContactInfo(parcel)
        }

        override fun newArray(size: Int): Array<GameContactInfo?> {
            return arrayOfNulls(size)
        }
    }
}
