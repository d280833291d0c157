/*
 * Holds a flat set of nullable strings, Long and Int values and one Double, which Gson fills from
 * JSON and Android can pass between components as a Parcelable. Each SerializedName fixes the JSON
 * key, so a property can be renamed without changing the wire format. The Parcel constructor and
 * writeToParcel copy the run of properties from mId through mPopupImageLink in one shared order.
 * The CREATOR companion rebuilds an instance by forwarding to the Parcel constructor. Each
 * property defaults to null, so a missing JSON key leaves null rather than failing.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets Gson create an instance before it sets fields, and the Parcel
 * constructor delegates to it so every property starts as null.
 */
class GameInviteDataModel() : Parcelable {
    /**
     * Expose only has an effect when the Gson instance is built to skip fields that lack it.
     * SerializedName then maps the JSON key "imageUrl" to this property.
     */
    @Expose
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @Expose
    @SerializedName("mImageUrl")
    var mImageUrl: String? = null
    @Expose
    @SerializedName("medicalRequestId")
    var medicalRequestId: Long? = null
    @Expose
    @SerializedName("medicalRequestStatus")
    var medicalRequestStatus: String? = null
    @Expose
    @SerializedName("message")
    var message: String? = null
    @Expose
    @SerializedName("prompt")
    var prompt: String? = null
    @Expose
    @SerializedName("userId")
    var userId: Long? = null
    @Expose
    @SerializedName("mId")
    var mId: Long? = null
    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null
    @Expose
    @SerializedName("mModified")
    var mModified: String? = null
    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = null
    @Expose
    @SerializedName("mTitle")
    var mTitle: String? = null
    @Expose
    @SerializedName("mShortTitle")
    var mShortTitle: String? = null
    @Expose
    @SerializedName("mShortDescription")
    var mShortDescription: String? = null
    @Expose
    @SerializedName("mGameRule")
    var mGameRule: String? = null
    @Expose
    @SerializedName("mInvitedScore")
    var mInvitedScore: Int? = null
    @Expose
    @SerializedName("mSuccessOrderScore")
    var mSuccessOrderScore: Int? = null
    @Expose
    @SerializedName("mReferScore")
    var mReferScore: Int? = null
    @Expose
    @SerializedName("mReferRule")
    var mReferRule: String? = null
    @Expose
    @SerializedName("mStartTime")
    var mStartTime: String? = null
    @Expose
    @SerializedName("mEndTime")
    var mEndTime: String? = null
    @Expose
    @SerializedName("mShareMessage")
    var mShareMessage: String? = null
    @Expose
    @SerializedName("mShareMessageWithName")
    var mShareMessageWithName: String? = null
    @Expose
    @SerializedName("mAppLink")
    var mAppLink: String? = null
    @Expose
    @SerializedName("mMaxPopupViewNumber")
    var mMaxPopupViewNumber: Int? = null
    @Expose
    @SerializedName("mBannerUrl")
    var mBannerUrl: String? = null
    @Expose
    @SerializedName("mSmallBannerUrl")
    var mSmallBannerUrl: String? = null
    @Expose
    @SerializedName("mEndGameText")
    var mEndGameText: String? = null
    @Expose
    @SerializedName("mCode")
    var mCode: String? = null
    @Expose
    @SerializedName("mMaxUseTime")
    var mMaxUseTime: String? = null
    @Expose
    @SerializedName("mFromTime")
    var mFromTime: String? = null
    @Expose
    @SerializedName("mExpiredTime")
    var mExpiredTime: String? = null
    @Expose
    @SerializedName("mType")
    var mType: String? = null
    @Expose
    @SerializedName("mContent")
    var mContent: String? = null
    @Expose
    @SerializedName("mAmount")
    var mAmount: Double? = null
    @Expose
    @SerializedName("mCurrency")
    var mCurrency: String? = null
    @Expose
    @SerializedName("mPopupContent")
    var mPopupContent: String? = null
    @Expose
    @SerializedName("mPopupImageLink")
    var mPopupImageLink: String? = null

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel stores no field names, so moving,
     * adding or dropping a line on one side and not the other shifts every later value into the
     * wrong property or breaks the read.
     */
    constructor(parcel: Parcel) : this() {
        // readValue reads the type tag that writeValue stored, so a null mId comes back as null.
        // The safe cast as? Long turns a value of any other type into null instead of throwing.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        mTitle = parcel.readString()
        mShortTitle = parcel.readString()
        mShortDescription = parcel.readString()
        mGameRule = parcel.readString()
        // The Int scores use readValue rather than readInt so that null survives. For example, a
        // null mInvitedScore on write reads back as null, not 0.
        mInvitedScore = parcel.readValue(Int::class.java.classLoader) as? Int
        mSuccessOrderScore = parcel.readValue(Int::class.java.classLoader) as? Int
        mReferScore = parcel.readValue(Int::class.java.classLoader) as? Int
        mReferRule = parcel.readString()
        mStartTime = parcel.readString()
        mEndTime = parcel.readString()
        mShareMessage = parcel.readString()
        mShareMessageWithName = parcel.readString()
        mAppLink = parcel.readString()
        mMaxPopupViewNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        mBannerUrl = parcel.readString()
        mSmallBannerUrl = parcel.readString()
        mEndGameText = parcel.readString()
        mCode = parcel.readString()
        mMaxUseTime = parcel.readString()
        mFromTime = parcel.readString()
        mExpiredTime = parcel.readString()
        mType = parcel.readString()
        mContent = parcel.readString()
        // The Double uses the same scheme: 12.5 written by writeValue reads back as 12.5, and null
        // stays null.
        mAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mCurrency = parcel.readString()
        mPopupContent = parcel.readString()
        mPopupImageLink = parcel.readString()
    }

    /**
     * Boxed numbers go through writeValue, which stores a type tag before the value so null and a
     * number can be told apart. Strings go through writeString, which encodes null directly. flags
     * goes unused because nothing nested is written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        parcel.writeString(mTitle)
        parcel.writeString(mShortTitle)
        parcel.writeString(mShortDescription)
        parcel.writeString(mGameRule)
        parcel.writeValue(mInvitedScore)
        parcel.writeValue(mSuccessOrderScore)
        parcel.writeValue(mReferScore)
        parcel.writeString(mReferRule)
        parcel.writeString(mStartTime)
        parcel.writeString(mEndTime)
        parcel.writeString(mShareMessage)
        parcel.writeString(mShareMessageWithName)
        parcel.writeString(mAppLink)
        parcel.writeValue(mMaxPopupViewNumber)
        parcel.writeString(mBannerUrl)
        parcel.writeString(mSmallBannerUrl)
        parcel.writeString(mEndGameText)
        parcel.writeString(mCode)
        parcel.writeString(mMaxUseTime)
        parcel.writeString(mFromTime)
        parcel.writeString(mExpiredTime)
        parcel.writeString(mType)
        parcel.writeString(mContent)
        parcel.writeValue(mAmount)
        parcel.writeString(mCurrency)
        parcel.writeString(mPopupContent)
        parcel.writeString(mPopupImageLink)
    }

    /**
     * Zero declares that the parcelled form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android reads
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GameInviteDataModel> {
        override fun createFromParcel(parcel: Parcel): GameInviteDataModel {
            return GameInviteDataModel(parcel)
        }

        /**
         * The new array starts with every slot null.
         */
        override fun newArray(size: Int): Array<GameInviteDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
