/*
 * Groups a list of UserPointDataModel entries, a list of Long ids and a nested PopupDataModel
 * under one JSON object, and parcels them in a fixed order.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RewardPointDataModel() : Parcelable {
    @Expose @SerializedName("mUserPointData")
    var mUserPointData: ArrayList<UserPointDataModel>? = null

    @Expose @SerializedName("newChatRewardIds")
    var newChatRewardIds: ArrayList<Long>? = null

    @Expose @SerializedName("mPopupData")
    var mPopupData: PopupDataModel? = null

    /**
     * The parcel carries mUserPointData, newChatRewardIds and mPopupData, in that order.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this() {
        // The UserPointDataModel class loader is needed because writeList stores Parcelable items
        // with their class name; the cast is unchecked, so a wrong element type only fails later
        // when an element is used.
        mUserPointData = parcel.readArrayList(UserPointDataModel::class.java.classLoader) as ArrayList<UserPointDataModel>?
        newChatRewardIds = parcel.readArrayList(null) as ArrayList<Long>?
        mPopupData = parcel.readParcelable(PopupDataModel::class.java.classLoader)
    }

    /**
     * writeList writes a null list as a marker that readArrayList turns back into null, so absent
     * lists survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(mUserPointData)
        parcel.writeList(newChatRewardIds)
        parcel.writeParcelable(mPopupData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardPointDataModel> {
        override fun createFromParcel(parcel: Parcel): RewardPointDataModel {
            return RewardPointDataModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardPointDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
