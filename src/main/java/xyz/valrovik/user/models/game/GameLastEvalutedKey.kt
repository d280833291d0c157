/*
 * Carries a Long user id and a contact telephone string under the JSON keys "mUserId" and
 * "mContactTelNumber". Both are parcelled in that order, and the Parcel constructor must read them
 * back in the same order or the values land in the wrong fields.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameLastEvalutedKey() : Parcelable {
    @Expose
    @SerializedName("mUserId")
    var mUserId: Long? = null
    @Expose
    @SerializedName("mContactTelNumber")
    var mContactTelNumber: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue with as? Long keeps a null id as null instead of turning it into 0. A value of
        // any other type also becomes null.
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mContactTelNumber = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mUserId)
        parcel.writeString(mContactTelNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameLastEvalutedKey> {
        override fun createFromParcel(parcel: Parcel): GameLastEvalutedKey {
            return GameLastEvalutedKey(parcel)
        }

        override fun newArray(size: Int): Array<GameLastEvalutedKey?> {
            return arrayOfNulls(size)
        }
    }
}
