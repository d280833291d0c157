/*
 * Holds one record with twelve fields that Gson maps from JSON and that Android can pass between
 * components as a Parcelable. The fields are ids, a default flag, a name, a birth date, gender,
 * history, allergy, height, weight and two timestamps. writeToParcel and the parcel constructor
 * must handle the fields in the same order, because a parcel is read back by position and not by
 * name.
 */
package xyz.valrovik.user.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserMedicalModel(): Parcelable {
    @Expose
    @SerializedName("mId")
    var mId: Long? = null
    @Expose
    @SerializedName("mUserId")
    var mUserId: Long? = null
    @Expose
    @SerializedName("mDefault")
    var mDefault: Boolean? = null
    @Expose
    @SerializedName("mDisplayName")
    var mDisplayName: String? = null
    @Expose
    @SerializedName("mDob")
    var mDob: String? = null
    @Expose
    @SerializedName("mGender")
    var mGender: String? = null
    @Expose
    @SerializedName("mMedicalHistory")
    var mMedicalHistory: String? = null
    @Expose
    @SerializedName("mAllergy")
    var mAllergy: String? = null
    @Expose
    @SerializedName("mHeight")
    var mHeight: Double? = null
    @Expose
    @SerializedName("mWeight")
    var mWeight: Double? = null
    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null
    @Expose
    @SerializedName("mModified")
    var mModified: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, which stores a type tag, so a null written for a boxed
        // Long comes back as null and not as 0. as? yields null instead of throwing if the value
        // read is not a Long.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDefault = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // readString returns null for a null written by writeString, so the nullable string fields
        // keep their null state.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boxed numbers and the Boolean go through writeValue so that null survives. Writing
        // them as primitives would need a separate null marker.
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
     * CREATOR is the field Android looks up to rebuild instances. createFromParcel delegates to
     * the parcel constructor.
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
