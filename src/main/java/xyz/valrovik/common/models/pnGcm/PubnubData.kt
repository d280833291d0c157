/*
 * Holds the payload of a push message as Gson maps it from JSON, with each field bound to the JSON
 * key named in its annotation. Its fields cover a request's identity and outcome, auto-retry
 * settings, appointment and payment details, and optional reward-point data. Which fields are
 * filled depends on the message type.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.rewardpoint.PopupDataModel
import xyz.valrovik.common.models.rewardpoint.UserPointDataModel

data class PubnubData(
        @Expose @SerializedName("mRequestId") var mRequestId: Int,
        @Expose @SerializedName("mStatus") var mStatus: String?,
        @Expose @SerializedName("mPharUserId") var mPharUserId: Int,
        @Expose @SerializedName("mReason") var mReason: String?,
        @Expose @SerializedName("mMessage") var mMessage: JsonElement?,
        @Expose @SerializedName("mRequestType") var mRequestType: String?,
        @Expose @SerializedName("mIsMissingAddres") var mIsMissingAddres: Boolean?,
        @Expose @SerializedName("mAllowAutoRetry") var mAllowAutoRetry: Boolean?,
        @Expose @SerializedName("mAutoRetryExpiryTime") var mAutoRetryExpiryTime: Long?,
        @SerializedName("mChannelId") var mChannelId: String?,

        @Expose @SerializedName("mAppointmentId") var mAppointmentId: Long,
        @Expose @SerializedName("mAmount") var mAmount: Double,
        @Expose @SerializedName("mPaymentType") var mPaymentType: String,
        @Expose @SerializedName("mMedicReqHashId") var mMedicReqHashId: String,
        @Expose @SerializedName("mNextAction") var mNextAction: String,


        @SerializedName("mPopupData")
        @Expose
        var mPopupData: PopupDataModel? = null,
        @SerializedName("mUserPointData")
        @Expose
        var mUserPointData: java.util.ArrayList<UserPointDataModel>? = null,
        @SerializedName("newChatRewardIds")
        @Expose
        var newChatRewardIds: ArrayList<Long>? = null

)
