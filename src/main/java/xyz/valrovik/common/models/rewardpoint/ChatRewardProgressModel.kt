/*
 * Maps a Gson-parsed JSON record onto nullable fields and lets Android pass it around as a
 * Parcelable. writeToParcel and the Parcel constructor move all twelve fields in one fixed order,
 * and the nested CheckpointModel travels as its own Parcelable. A field added to one method must
 * go at the same position in the other, or every later read lands on the wrong bytes.
 */
package xyz.valrovik.common.models.rewardpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatRewardProgressModel() : Parcelable {
    /**
     * SerializedName fixes the JSON key, so renaming the property leaves the wire format alone;
     * Expose only matters if the Gson instance excludes fields without it.
     */
    @Expose @SerializedName("mId")
    var mId: Long? = null

    @Expose @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose @SerializedName("mModified")
    var mModified: String? = null

    @Expose @SerializedName("mUserId")
    var mUserId: Long? = null

    @Expose @SerializedName("mStatus")
    var mStatus: String? = null

    @Expose @SerializedName("mType")
    var mType: String? = null

    @Expose @SerializedName("mCheckpointId")
    var mCheckpointId: Long? = null

    @Expose @SerializedName("mCheckpointOrder")
    var mCheckpointOrder: Long? = null

    @Expose @SerializedName("mCheckpointMax")
    var mCheckpointMax: Long? = null

    @Expose @SerializedName("mCalculatedPoint")
    var mCalculatedPoint: Long? = null

    @Expose @SerializedName("mAdminId")
    var mAdminId: Long? = null

    @Expose @SerializedName("mCheckpoint")
    var mCheckpoint: CheckpointModel? = null

    constructor(parcel: Parcel) : this() {
        // readValue gives null for a value written as null, and the safe cast also yields null
        // instead of throwing if the parcel holds some other type at this position.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        mStatus = parcel.readString()
        mType = parcel.readString()
        mCheckpointId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCheckpointOrder = parcel.readValue(Long::class.java.classLoader) as? Long
        mCheckpointMax = parcel.readValue(Long::class.java.classLoader) as? Long
        mCalculatedPoint = parcel.readValue(Long::class.java.classLoader) as? Long
        mAdminId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCheckpoint = parcel.readParcelable(CheckpointModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeValue(mUserId)
        parcel.writeString(mStatus)
        parcel.writeString(mType)
        parcel.writeValue(mCheckpointId)
        parcel.writeValue(mCheckpointOrder)
        parcel.writeValue(mCheckpointMax)
        parcel.writeValue(mCalculatedPoint)
        parcel.writeValue(mAdminId)
        parcel.writeParcelable(mCheckpoint, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR places it in a static field of that name, which is where
     * Android looks for the factory that rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<ChatRewardProgressModel> {
        override fun createFromParcel(parcel: Parcel): ChatRewardProgressModel {
            return ChatRewardProgressModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatRewardProgressModel?> {
            return arrayOfNulls(size)
        }
    }
}
