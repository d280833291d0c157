/*
 * Holds the result of checking one contact: an invite status string and its text, an updated
 * GameContactInfo, an optional ResponseError and a share message. The nested objects are parcelled
 * with writeParcelable, which records each object's class before its data, so the reader needs a
 * class loader that can resolve GameContactInfo and ResponseError.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseValidateContact() : Parcelable {
    @SerializedName("mInviteStatus")
    @Expose
    var mInviteStatus: String? = null

    @SerializedName("mInviteStatusText")
    @Expose
    var mInviteStatusText: String? = null

    @SerializedName("mUpdatedData")
    @Expose
    var mUpdatedData: GameContactInfo? = null

    @SerializedName("mError")
    @Expose
    var mError: ResponseError? = null

    @SerializedName("mShareMessageWithName")
    @Expose
    var mShareMessageWithName: String? = null

    constructor(parcel: Parcel) : this() {
        mInviteStatus = parcel.readString()
        mInviteStatusText = parcel.readString()
        // readParcelable resolves the stored class name through this loader and calls that class's
        // CREATOR. A null written on the other side comes back as null.
        mUpdatedData = parcel.readParcelable(GameContactInfo::class.java.classLoader)
        mError = parcel.readParcelable(ResponseError::class.java.classLoader)
        mShareMessageWithName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mInviteStatus)
        parcel.writeString(mInviteStatusText)
        // flags is passed through so that each nested object is written under the same flags as
        // this one.
        parcel.writeParcelable(mUpdatedData, flags)
        parcel.writeParcelable(mError, flags)
        parcel.writeString(mShareMessageWithName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseValidateContact> {
        override fun createFromParcel(parcel: Parcel): ResponseValidateContact {
            return ResponseValidateContact(parcel)
        }

        override fun newArray(size: Int): Array<ResponseValidateContact?> {
            return arrayOfNulls(size)
        }
    }
}
