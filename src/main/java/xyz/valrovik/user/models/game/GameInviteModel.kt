/*
 * Pairs a type string with a nested GameInviteDataModel, mapped from the JSON keys "type" and
 * "data". Parcelling writes the string first and then the nested model, and the Parcel constructor
 * reads them back in that order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GameInviteModel() : Parcelable {
    /**
     * The property is named mType but maps to the JSON key "type".
     */
    @Expose
    @SerializedName("type")
    var mType: String? = null
    @Expose
    @SerializedName("data")
    var data: GameInviteDataModel? = null

    constructor(parcel: Parcel) : this() {
        mType = parcel.readString()
        // readParcelable uses GameInviteDataModel's class loader to find the nested class. A null
        // data written by writeParcelable reads back as null.
        data = parcel.readParcelable(GameInviteDataModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mType)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameInviteModel> {
        override fun createFromParcel(parcel: Parcel): GameInviteModel {
            return GameInviteModel(parcel)
        }

        override fun newArray(size: Int): Array<GameInviteModel?> {
            return arrayOfNulls(size)
        }
    }
}
