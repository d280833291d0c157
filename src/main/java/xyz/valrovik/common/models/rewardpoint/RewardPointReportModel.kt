/*
 * Holds a list of ChatRewardProgressModel entries, a Double, a text and a nested
 * UserPointMetricsModel, all filled by Gson from JSON keys equal to the field names.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RewardPointReportModel() : Parcelable {
    @Expose @SerializedName("mChatRewardProgress")
    var mChatRewardProgress: ArrayList<ChatRewardProgressModel>? = null

    @Expose @SerializedName("mRewardedPoints")
    var mRewardedPoints: Double? = null

    @Expose @SerializedName("mChatRewardText")
    var mChatRewardText: String? = null

    @Expose @SerializedName("mMetrics")
    var mMetrics: UserPointMetricsModel? = null

    /**
     * Reads mRewardedPoints, mChatRewardText and mMetrics in the order writeToParcel writes them;
     * the safe cast returns null both for a null write and for a non-Double value.
     */
    constructor(parcel: Parcel) : this() {
        mRewardedPoints = parcel.readValue(Double::class.java.classLoader) as? Double
        mChatRewardText = parcel.readString()
        mMetrics = parcel.readParcelable(UserPointMetricsModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mRewardedPoints)
        parcel.writeString(mChatRewardText)
        // writeParcelable stores the metrics class name so the class loader passed to
        // readParcelable can rebuild it; a null mMetrics reads back as null.
        parcel.writeParcelable(mMetrics, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardPointReportModel> {
        override fun createFromParcel(parcel: Parcel): RewardPointReportModel {
            return RewardPointReportModel(parcel)
        }

        override fun newArray(size: Int): Array<RewardPointReportModel?> {
            return arrayOfNulls(size)
        }
    }
}
