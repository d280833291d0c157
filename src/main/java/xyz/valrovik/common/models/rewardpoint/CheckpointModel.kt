/*
 * Holds a record that ChatRewardProgressModel nests as mCheckpoint, and parcels itself the same
 * way: one nullable Long followed by eight nullable strings, written and read in matching order.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckpointModel() : Parcelable {
    @Expose @SerializedName("mId")
    var mId: Long? = null

    @Expose @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose @SerializedName("mModified")
    var mModified: String? = null

    @Expose @SerializedName("mTitle")
    var mTitle: String? = null

    @Expose @SerializedName("mDescription")
    var mDescription: String? = null

    /**
     * mValue is held as a String, unlike the Long counters in ChatRewardProgressModel.
     */
    @Expose @SerializedName("mValue")
    var mValue: String? = null

    @Expose @SerializedName("mIconNotPass")
    var mIconNotPass: String? = null

    @Expose @SerializedName("mIconPass")
    var mIconPass: String? = null

    @Expose @SerializedName("mLongDescription")
    var mLongDescription: String? = null

    /**
     * Only mId goes through readValue, because writeValue tags it with its type and can carry
     * null; the strings use readString, which returns null for a string written as null.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mTitle = parcel.readString()
        mDescription = parcel.readString()
        mValue = parcel.readString()
        mIconNotPass = parcel.readString()
        mIconPass = parcel.readString()
        mLongDescription = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mTitle)
        parcel.writeString(mDescription)
        parcel.writeString(mValue)
        parcel.writeString(mIconNotPass)
        parcel.writeString(mIconPass)
        parcel.writeString(mLongDescription)
    }

    /**
     * Zero declares no file descriptors among the parcelled contents; every field here is a plain
     * value or a string.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds an instance through the Parcel constructor; newArray returns an array with every
     * slot null, as Parcelable.Creator expects.
     */
    companion object CREATOR : Parcelable.Creator<CheckpointModel> {
        override fun createFromParcel(parcel: Parcel): CheckpointModel {
            return CheckpointModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckpointModel?> {
            return arrayOfNulls(size)
        }
    }
}
