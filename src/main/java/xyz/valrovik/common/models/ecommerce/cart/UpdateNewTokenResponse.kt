/*
 * Holds the single mAccessToken string read from a JSON key of the same name, and lets it pass
 * through a Parcel via the CREATOR companion.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateNewTokenResponse() : Parcelable {

    @SerializedName("mAccessToken")
    @Expose
    var mAccessToken: String? = null

    constructor(parcel: Parcel) : this() {
        mAccessToken = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, and readString in the parcel constructor returns it as null,
        // so an absent token round-trips unchanged.
        parcel.writeString(mAccessToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateNewTokenResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateNewTokenResponse {
            return UpdateNewTokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<UpdateNewTokenResponse?> {
            return arrayOfNulls(size)
        }
    }

}
