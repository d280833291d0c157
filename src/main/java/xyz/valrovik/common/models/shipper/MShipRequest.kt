/*
 * Maps one shipping request record from JSON through Gson, which sets fields by reflection, so the
 * private fields are filled even though no accessors are shown. Each @SerializedName repeats its
 * field name, so the JSON keys carry the same m prefix. Only mChargeFeeFromUser and mTrackUrl are
 * public vars; every other field is private to this class. Nothing is parsed here: times stay
 * strings and amounts stay raw Long values.
 */
package xyz.valrovik.common.models.shipper

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MShipRequest {

    /**
     * mId is the only non-null field and starts at 0. A payload without mId therefore yields 0
     * rather than null, while every other field stays null when its key is absent.
     */
    @SerializedName("mId")
    @Expose
    private var mId: Long = 0

    @SerializedName("mStatus")
    @Expose
    private var mStatus: String? = null

    @SerializedName("mHashId")
    @Expose
    private var mHashId: String? = null

    /**
     * Prices such as mShipPrice, mTotalPrice and mChargeFeeFromUser are held as plain Long values,
     * and the record carries the currency separately in the mCurrency string.
     */
    @SerializedName("mShipPrice")
    @Expose
    private var mShipPrice: Long? = null

    @SerializedName("mEstDiliveryTime")
    @Expose
    private var mEstDiliveryTime: String? = null

    @SerializedName("mShipperId")
    @Expose
    private var mShipperId: Long? = null

    @SerializedName("mFromUserId")
    @Expose
    private var mFromUserId: Long? = null

    @SerializedName("mRealShipperName")
    @Expose
    private var mRealShipperName: String? = null

    @SerializedName("mToUserId")
    @Expose
    private var mToUserId: Long? = null

    @SerializedName("mType")
    @Expose
    private var mType: String? = null

    @SerializedName("mDeliveriedTime")
    @Expose
    private var mDeliveriedTime: String? = null

    @SerializedName("mShipperEmail")
    @Expose
    private var mShipperEmail: String? = null

    /**
     * mEstDistance is a Long whose unit is held apart in mDistanceUnit, so any display has to read
     * both fields.
     */
    @SerializedName("mEstDistance")
    @Expose
    private var mEstDistance: Long? = null

    @SerializedName("mChargeFeeFromUser")
    @Expose
    var mChargeFeeFromUser: Long? = null

    @SerializedName("mCurrency")
    @Expose
    private var mCurrency: String? = null

    @SerializedName("mFromAddrId")
    @Expose
    private var mFromAddrId: Long? = null

    @SerializedName("mDistanceUnit")
    @Expose
    private var mDistanceUnit: String? = null

    @SerializedName("mShipProductId")
    @Expose
    private var mShipProductId: Long? = null

    @SerializedName("mTotalPrice")
    @Expose
    private var mTotalPrice: Long? = null

    @SerializedName("mShipperTelNumber")
    @Expose
    private var mShipperTelNumber: String? = null

    @SerializedName("mShipProductRequestId")
    @Expose
    private var mShipProductRequestId: Long? = null

    @SerializedName("mShipperDisplayName")
    @Expose
    private var mShipperDisplayName: String? = null

    @SerializedName("mUserTelNumber")
    @Expose
    private var mUserTelNumber: String? = null

    @SerializedName("mUserDisplayName")
    @Expose
    private var mUserDisplayName: String? = null

    @SerializedName("mToAddrId")
    @Expose
    private var mToAddrId: Long? = null

    @SerializedName("mPaySide")
    @Expose
    private var mPaySide: String? = null

    @SerializedName("mModified")
    @Expose
    private var mModified: String? = null

    @SerializedName("mShipperType")
    @Expose
    private var mShipperType: String? = null

    @SerializedName("mMainStatus")
    @Expose
    private var mMainStatus: String? = null

    @SerializedName("mTrackUrl")
    @Expose
    var mTrackUrl: String? = null

    @SerializedName("mCreated")
    @Expose
    private var mCreated: String? = null

    @SerializedName("mRealShipperTel")
    @Expose
    private var mRealShipperTel: String? = null

}
