/*
 * Holds the record returned for a friend referral: a row id, created and modified stamps, invitee
 * and invitor ids, and the invitor's phone number. Gson fills it by key. As a Parcelable it writes
 * the six fields in a fixed order, and the parcel constructor reads them back in that same order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostReferByFriendResponse() : Parcelable {
    /**
     * id
     */
    @SerializedName("mId")
    @Expose
    var mId: Int? = null

    /**
     * createdDate
     */
    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    /**
     * modificationDate
     */
    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    /**
     * invitee UID
     */
    @SerializedName("mInviteeId")
    @Expose
    var mInviteeId: Int? = null

    /**
     * invitor UID
     */
    @SerializedName("mInvitorId")
    @Expose
    var mInvitorId: Int? = null

    /**
     * invitor telephone number
     */
    @SerializedName("mInvitorTelNumber")
    @Expose
    var mInvitorTelNumber: String? = null

    constructor(parcel: Parcel) : this() {
        // Ids here are Int?, while PlayerModel uses Long?. readValue returns whatever boxed type
        // was written, so the as? Int cast succeeds only for values written from these Int fields.
        mId = parcel.readValue(Int::class.java.classLoader) as? Int
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mInviteeId = parcel.readValue(Int::class.java.classLoader) as? Int
        mInvitorId = parcel.readValue(Int::class.java.classLoader) as? Int
        mInvitorTelNumber = parcel.readString()
    }

    /**
     * Strings use writeString, which marks a null distinctly, and ids use writeValue with a type
     * tag, so every field may be null and still round-trip. The order must match the parcel
     * constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeValue(mInviteeId)
        parcel.writeValue(mInvitorId)
        parcel.writeString(mInvitorTelNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostReferByFriendResponse> {
        override fun createFromParcel(parcel: Parcel): PostReferByFriendResponse {
            return PostReferByFriendResponse(parcel)
        }

        override fun newArray(size: Int): Array<PostReferByFriendResponse?> {
            return arrayOfNulls(size)
        }
    }
}
