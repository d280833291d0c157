/*
 * Request body carrying an mFcmToken string and an mFetchFromDb flag, both nullable, which Gson
 * serializes under the same key names. Parcel writes the token and then the flag, and the parcel
 * constructor reads them in that order.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateNewTokenBody() : Parcelable {

    @SerializedName("mFcmToken")
    @Expose
    var mFcmToken: String? = null

    @SerializedName("mFetchFromDb")
    @Expose
    var mFetchFromDb: Boolean? = null

    constructor(parcel: Parcel) : this() {
        mFcmToken = parcel.readString()
        // The flag uses writeValue and readValue rather than a byte, so a null flag stays null
        // instead of collapsing to false.
        mFetchFromDb = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mFcmToken)
        parcel.writeValue(mFetchFromDb)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateNewTokenBody> {
        override fun createFromParcel(parcel: Parcel): UpdateNewTokenBody {
            return UpdateNewTokenBody(parcel)
        }

        override fun newArray(size: Int): Array<UpdateNewTokenBody?> {
            return arrayOfNulls(size)
        }
    }

}
