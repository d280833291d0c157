/*
 * Models a user record that Gson fills from and writes to JSON under each SerializedName key, on
 * top of what UserBasicInfo supplies. The Parcel constructor, reached through CREATOR, rebuilds
 * the fields that writeToParcel flattens, and both sides share one fixed field order. Any field
 * that is added, removed or moved must change in both places in step. Non-null Booleans travel as
 * single bytes, while nullable numbers and flags go through writeValue so that null is kept.
 */
package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.consultation.UserBasicInfo

class UserFirebase() : UserBasicInfo(), Parcelable {
        /**
         * It is kept as a raw JsonElement, so Gson stores whatever JSON shape this key holds
         * without mapping it to a class.
         */
        @Expose
        @SerializedName("localizations")
        var localizations: JsonElement? = null

        @Expose
        @SerializedName("mTelNumber")
        var mTelNumber: String? = ""

        @Expose
        @SerializedName("mEmail")
        var mEmail: String? = ""

        @Expose
        @SerializedName("mCreated")
        var mCreated: String? = ""

        @Expose
        @SerializedName("mModified")
        var mModified: String? = ""

        @Expose
        @SerializedName("mStatus")
        var mStatus: String? = ""

        @Expose
        @SerializedName("mType")
        var mType: String? = ""

        @Expose
        @SerializedName("mEmailVerified")
        var mEmailVerified: String? = ""

        @Expose
        @SerializedName("mAvatar")
        var mAvatar: String? = ""

        @Expose
        @SerializedName("mUserAgent")
        var mUserAgent: String? = ""

        @Expose
        @SerializedName("mPubnubChannel")
        var mPubnubChannel: String? = ""

        @Expose
        @SerializedName("stringeeToken")
        var stringeeToken: String? = ""

        /**
         * The Kotlin name differs from the JSON key mStringeeId; Gson uses the key, so renaming
         * the property leaves the JSON unchanged.
         */
        @Expose
        @SerializedName("mStringeeId")
        var stringeeId: String? = ""

        @Expose
        @SerializedName("twilioToken")
        var twilioToken: String? = ""

        @Expose
        @SerializedName("twilioIdentity")
        var twilioIdentity: String? = ""

        /**
         * This is non-null with a default of 0, so when the JSON has no mId key, the value from
         * the no-arg constructor stays 0.
         */
        @Expose
        @SerializedName("mId")
        var mId: Long = 0

        @Expose
        @SerializedName("mTelVerified")
        var isMTelVerified: Boolean = false

        @Expose
        @SerializedName("mIsDev")
        var isMIsDev: Boolean = false

        @Expose
        @SerializedName("mIsOldUser")
        var isMIsOldUser: Boolean = false

        /**
         * The type is the ecomSettings class from this package; because the property shares that
         * name, the Parcel constructor names the type by its full path.
         */
        @Expose
        @SerializedName("ecomSettings")
        var ecomSettings: ecomSettings? = null

        @Expose
        @SerializedName("mRewardedPoints")
        var mRewardedPoints: Long? = null

        @Expose
        @SerializedName("mIsLogActive")
        var mIsLogActive: Boolean? = null

        @Expose
        @SerializedName("mIsChatRewardActive")
        var mIsChatRewardActive: Boolean? = null

        @Expose
        @SerializedName("mRewardedPointLastUpdated")
        var mRewardedPointLastUpdated: String? = null

        /**
         * Parcel holds no field names, so each read must match the type and position of its write
         * in writeToParcel, or every later value shifts.
         */
        constructor(parcel: Parcel) : this() {
                mId = parcel.readLong()
                mTelNumber = parcel.readString()
                mEmail = parcel.readString()
                mCreated = parcel.readString()
                mModified = parcel.readString()
                mStatus = parcel.readString()
                mType = parcel.readString()
                isMTelVerified = parcel.readByte() != 0.toByte()
                mEmailVerified = parcel.readString()
                mAvatar = parcel.readString()
                isMIsDev = parcel.readByte() != 0.toByte()
                mUserAgent = parcel.readString()
                isMIsOldUser = parcel.readByte() != 0.toByte()
                mPubnubChannel = parcel.readString()
                stringeeToken = parcel.readString()
                stringeeId = parcel.readString()
                twilioToken = parcel.readString()
                twilioIdentity = parcel.readString()
                // This reads the nested object, or null, as written by writeParcelable, using the
                // ecomSettings class loader to find its CREATOR.
                ecomSettings = parcel.readParcelable(xyz.valrovik.user.ui.login.model.ecomSettings::class.java.classLoader)
                // readValue returns what writeValue tagged, so 150 points read back as 150 and
                // null stays null, which keeps no value apart from zero.
                mRewardedPoints = parcel.readValue(Long::class.java.classLoader) as? Long
                mIsLogActive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                mIsChatRewardActive =
                        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                mRewardedPointLastUpdated = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(mId)
                parcel.writeString(mTelNumber)
                parcel.writeString(mEmail)
                parcel.writeString(mCreated)
                parcel.writeString(mModified)
                parcel.writeString(mStatus)
                parcel.writeString(mType)
                // Non-null Booleans are written as 1 or 0 and read back as true for any nonzero
                // byte; the nullable flags below use writeValue so that null can be written.
                parcel.writeByte(if (isMTelVerified) 1 else 0)
                parcel.writeString(mEmailVerified)
                parcel.writeString(mAvatar)
                parcel.writeByte(if (isMIsDev) 1 else 0)
                parcel.writeString(mUserAgent)
                parcel.writeByte(if (isMIsOldUser) 1 else 0)
                parcel.writeString(mPubnubChannel)
                parcel.writeString(stringeeToken)
                parcel.writeString(stringeeId)
                parcel.writeString(twilioToken)
                parcel.writeString(twilioIdentity)
                // flags is passed on so the nested object gets the same write context; a null
                // ecomSettings is written as null and read back as null.
                parcel.writeParcelable(ecomSettings, flags)
                parcel.writeValue(mRewardedPoints)
                parcel.writeValue(mIsLogActive)
                parcel.writeValue(mIsChatRewardActive)
                parcel.writeString(mRewardedPointLastUpdated)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<UserFirebase> {
                override fun createFromParcel(parcel: Parcel): UserFirebase {
                        return UserFirebase(parcel)
                }

                override fun newArray(size: Int): Array<UserFirebase?> {
                        return arrayOfNulls(size)
                }
        }
}
