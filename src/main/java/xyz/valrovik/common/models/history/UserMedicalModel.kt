/*
 * Holds one user's medical profile, filled from JSON by Gson through the serialized names and sent
 * between Android components as a Parcel. Every field is nullable, so absent JSON keys stay null.
 * The Parcel constructor and writeToParcel handle the fields in one fixed order, and CREATOR joins
 * them so the framework can rebuild an instance from a parcel.
 */
package xyz.valrovik.common.models.history

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserMedicalModel() : Parcelable {

    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    @SerializedName("mUserId")
    @Expose
    var mUserId: Long? = null

    @SerializedName("mDefault")
    @Expose
    var mDefault: Boolean? = null

    @SerializedName("mDisplayName")
    @Expose
    var mDisplayName: String? = null

    @SerializedName("mDob")
    @Expose
    var mDob: String? = null

    @SerializedName("mGender")
    @Expose
    var mGender: String? = null

    @SerializedName("mMedicalHistory")
    @Expose
    var mMedicalHistory: String? = null

    @SerializedName("mAllergy")
    @Expose
    var mAllergy: String? = null

    @SerializedName("mHeight")
    @Expose
    var mHeight: Double? = null

    @SerializedName("mWeight")
    @Expose
    var mWeight: Double? = null

    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field on one side only shifts every later read. readValue restores a null written by
     * writeValue, and as? turns an unexpected type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDefault = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mDisplayName = parcel.readString()
        mDob = parcel.readString()
        mGender = parcel.readString()
        mMedicalHistory = parcel.readString()
        mAllergy = parcel.readString()
        mHeight = parcel.readValue(Double::class.java.classLoader) as? Double
        mWeight = parcel.readValue(Double::class.java.classLoader) as? Double
        mCreated = parcel.readString()
        mModified = parcel.readString()
    }

    /**
     * The boxed Long, Boolean and Double fields go through writeValue so that null survives the
     * round trip; writeString accepts null as well.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeValue(mUserId)
        parcel.writeValue(mDefault)
        parcel.writeString(mDisplayName)
        parcel.writeString(mDob)
        parcel.writeString(mGender)
        parcel.writeString(mMedicalHistory)
        parcel.writeString(mAllergy)
        parcel.writeValue(mHeight)
        parcel.writeValue(mWeight)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static member named CREATOR to unparcel the class, and naming the
     * companion CREATOR supplies it.
     */
    companion object CREATOR : Parcelable.Creator<UserMedicalModel> {
        override fun createFromParcel(parcel: Parcel): UserMedicalModel {
            return UserMedicalModel(parcel)
        }

        override fun newArray(size: Int): Array<UserMedicalModel?> {
            return arrayOfNulls(size)
        }
    }
}
