/*
 * Carries one answer for Gson serialization and Parcelable transfer: a free-text content and a
 * chosen option id. Both properties have defaults, so the no-argument constructor exists for the
 * parcel constructor to call.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MAnswerRequest(
    @Expose
    @SerializedName("mContent")
    var mContent: String? = null,
    @Expose
    @SerializedName("mOptionId")
    var mOptionId: Int = 0
) : Parcelable {

    /**
     * Reads the content, then the option id, matching writeToParcel's order. A null content comes
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        mContent = parcel.readString()
        mOptionId = parcel.readInt()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mContent)
        parcel.writeInt(mOptionId)
    }


    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MAnswerRequest> {
        override fun createFromParcel(parcel: Parcel): MAnswerRequest {
            return MAnswerRequest(parcel)
        }

        override fun newArray(size: Int): Array<MAnswerRequest?> {
            return arrayOfNulls(size)
        }
    }
}
