/*
 * Gson fills a shipper record from JSON keys that match its property names.
 */
package xyz.valrovik.user.ui.order.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MShipper {
    /**
     * Each lateinit property throws UninitializedPropertyAccessException when read if the JSON
     * left it absent or null, so callers must not assume optional keys are present.
     */
    @SerializedName("mDisplayName")
    @Expose
    lateinit var mDisplayName: String

    @SerializedName("mPubnubChannel")
    @Expose
    lateinit var mPubnubChannel: String

    @SerializedName("mEmail")
    @Expose
    lateinit var mEmail: String

    @SerializedName("mTelNumber")
    @Expose
    lateinit var mTelNumber: String

    /**
     * Numeric fields fall back to 0 when their keys are missing.
     */
    @SerializedName("mId")
    @Expose
    var mId: Long = 0

    @SerializedName("mStatus")
    @Expose
    lateinit var mStatus: String

    /**
     * Gson parses this nested JSON object into an MLatestLocation.
     */
    @SerializedName("mLatestLocation")
    @Expose
    lateinit var mLatestLocation: MLatestLocation

    @SerializedName("mType")
    @Expose
    lateinit var mType: String

    @SerializedName("mMaxReceiveRequest")
    @Expose
    var mMaxReceiveRequest: Long = 0

    @SerializedName("mCurrentReceiveRequest")
    @Expose
    var mCurrentReceiveRequest: Long = 0

    @SerializedName("mCreated")
    @Expose
    lateinit var mCreated: String

    @SerializedName("mModified")
    @Expose
    lateinit var mModified: String
}
