/*
 * Holds four point and time totals as nullable strings that Gson fills from JSON keys named like
 * the fields, and carries them between Android components through a Parcel. writeToParcel and the
 * Parcel constructor handle the same four fields in the same fixed order, and CREATOR rebuilds
 * instances from that stream by calling the Parcel constructor.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserPointMetricsModel() : Parcelable {

    @SerializedName("mTotalReceivedPoint")
    @Expose
    var mTotalReceivedPoint: String? = null

    @SerializedName("mTotalGiftedPoint")
    @Expose
    var mTotalGiftedPoint: String? = null

    @SerializedName("mTotalChatTime")
    @Expose
    var mTotalChatTime: String? = null

    @SerializedName("mTotalGiftTime")
    @Expose
    var mTotalGiftTime: String? = null

    /**
     * Reads must follow the write order in writeToParcel exactly, because a Parcel stores the
     * strings without keys; reordering either side puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        mTotalReceivedPoint = parcel.readString()
        mTotalGiftedPoint = parcel.readString()
        mTotalChatTime = parcel.readString()
        mTotalGiftTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mTotalReceivedPoint)
        parcel.writeString(mTotalGiftedPoint)
        parcel.writeString(mTotalChatTime)
        parcel.writeString(mTotalGiftTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPointMetricsModel> {
        override fun createFromParcel(parcel: Parcel): UserPointMetricsModel {
            return UserPointMetricsModel(parcel)
        }

        override fun newArray(size: Int): Array<UserPointMetricsModel?> {
            return arrayOfNulls(size)
        }
    }

}
