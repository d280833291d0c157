/*
 * Gson reads this guest user record from JSON, and it is declared Parcelable so Android can pass
 * it between components. CREATOR is the factory Android looks up to rebuild instances. Every
 * property has a private setter, so outside code can only read the values Gson assigns to the
 * fields by reflection.
 */
package xyz.valrovik.common.models.chat

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GuestUserModel() : Parcelable {

    @Expose
    @SerializedName("mAvatar")
    var mAvatar: String? = null
        private set

    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null
        private set

    @Expose
    @SerializedName("mDisplayName")
    var mDisplayName: String? = null
        private set

    @Expose
    @SerializedName("mId")
    var mId: Long? = null
        private set

    @Expose
    @SerializedName("mIsDev")
    var mIsDev: Boolean? = null
        private set

    @Expose
    @SerializedName("mPubnubChannel")
    var mPubnubChannel: String? = null
        private set

    @Expose
    @SerializedName("mTelNumber")
    var mTelNumber: String? = null
        private set

    @Expose
    @SerializedName("mType")
    var mType: String? = null
        private set

    constructor(parcel: Parcel) : this() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<GuestUserModel> {
        override fun createFromParcel(parcel: Parcel): GuestUserModel {
            return GuestUserModel(parcel)
        }

        override fun newArray(size: Int): Array<GuestUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
