/*
 * Carries a push payload of ten nullable fields, each bound to a JSON key by @SerializedName, so
 * any key may be absent and read as null.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter is a var, so fields can be changed after parsing; mData nests a PubnubData
 * object, while extraData stays a raw string.
 */
class PnGcmData (
    @Expose
    @SerializedName("title")
    var title: String?,

    @Expose
    @SerializedName("summary")
    var summary: String?,

    @Expose
    @SerializedName("sound")
    var sound: String?,

    @Expose
    @SerializedName("mCode")
    var mCode: String?,

    @Expose
    @SerializedName("mRequestId")
    var mRequestId: Int?,

    @Expose
    @SerializedName("mAllowAutoRetry")
    var mAllowAutoRetry: Boolean?,

    @Expose
    @SerializedName("mAutoRetryExpiryTime")
    var mAutoRetryExpiryTime: Long?,

    @Expose
    @SerializedName("mData")
    var mData: PubnubData?,

    @Expose
    @SerializedName("imageUrl")
    var imageUrl: String?,

    @Expose
    @SerializedName("extraData")
    var extraData: String?
)
