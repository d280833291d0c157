/*
 * Holds two nullable Int values read by Gson from the mPercentTo and mPoint keys;
 * RewardPointDataModel carries a list of these.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserPointDataModel() : Parcelable {
    /**
     * Int? rather than Int lets a missing or null JSON value stay null instead of becoming zero.
     */
    @Expose @SerializedName("mPercentTo")
    var mPercentTo: Int? = null

    @Expose @SerializedName("mPoint")
    var mPoint: Int? = null

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<UserPointDataModel> {
        override fun createFromParcel(parcel: Parcel): UserPointDataModel {
            return UserPointDataModel(parcel)
        }

        override fun newArray(size: Int): Array<UserPointDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
