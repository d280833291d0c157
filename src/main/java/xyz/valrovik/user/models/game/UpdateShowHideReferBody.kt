/*
 * Carries a single nullable flag, sent as JSON under the key mShowRefBy and also passable between
 * Android components as a Parcelable.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateShowHideReferBody() : Parcelable {
    @SerializedName("mShowRefBy")
    @Expose
    var mShowRefBy: Boolean? = null

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue store a type tag before the value, so a null flag comes back as
        // null; the safe cast also gives null if the stored value is not a Boolean.
        mShowRefBy = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mShowRefBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateShowHideReferBody> {
        override fun createFromParcel(parcel: Parcel): UpdateShowHideReferBody {
            return UpdateShowHideReferBody(parcel)
        }

        override fun newArray(size: Int): Array<UpdateShowHideReferBody?> {
            return arrayOfNulls(size)
        }
    }
}
