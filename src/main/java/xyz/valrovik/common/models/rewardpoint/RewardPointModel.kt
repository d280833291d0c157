/*
 * Wraps a string code and a RewardPointDataModel payload, both filled by Gson from the mCode and
 * mData keys.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RewardPointModel() : Parcelable {
    @Expose @SerializedName("mCode")
    var mCode: String? = null

    @Expose @SerializedName("mData")
    var mData: RewardPointDataModel? = null

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Android finds this factory through the static CREATOR field; each createFromParcel call
     * builds a new instance.
     */
    companion object CREATOR : Parcelable.Creator<RewardPointModel> {
        override fun createFromParcel(parcel: Parcel): RewardPointModel {
            return RewardPointModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardPointModel?> {
            return arrayOfNulls(size)
        }
    }
}
