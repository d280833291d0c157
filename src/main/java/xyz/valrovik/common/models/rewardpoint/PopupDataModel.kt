/*
 * Holds ten nullable strings that Gson fills from JSON keys equal to the field names, and is
 * nested as mPopupData inside RewardPointDataModel.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PopupDataModel() : Parcelable {
    /**
     * Gson builds the object through the no-argument constructor, so any key missing from the JSON
     * leaves its field null.
     */
    @Expose @SerializedName("mBtnGetPoint")
    var mBtnGetPoint: String? = null

    @Expose @SerializedName("mBtnGiveOutReward")
    var mBtnGiveOutReward: String? = null

    /**
     * mPrimaryColor and mSecondaryColor stay raw strings; nothing in this class parses them into
     * color values.
     */
    @Expose @SerializedName("mPrimaryColor")
    var mPrimaryColor: String? = null

    @Expose @SerializedName("mRewardIconUrl")
    var mRewardIconUrl: String? = null

    @Expose @SerializedName("mRewardPassedIconUrl")
    var mRewardPassedIconUrl: String? = null

    @Expose @SerializedName("mScoreDescription")
    var mScoreDescription: String? = null

    @Expose @SerializedName("mScoreReward")
    var mScoreReward: String? = null

    @Expose @SerializedName("mScoreText")
    var mScoreText: String? = null

    @Expose @SerializedName("mSecondaryColor")
    var mSecondaryColor: String? = null

    @Expose @SerializedName("mTitle")
    var mTitle: String? = null

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * RewardPointDataModel reads this class through readParcelable with its class loader, which
     * ends in createFromParcel here.
     */
    companion object CREATOR : Parcelable.Creator<PopupDataModel> {
        override fun createFromParcel(parcel: Parcel): PopupDataModel {
            return PopupDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PopupDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
