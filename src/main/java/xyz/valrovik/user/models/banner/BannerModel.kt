/*
 * Holds one banner record that Gson fills from JSON using the serialized names, and that Android
 * can pass between components as a Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, because a Parcel carries no field names. Any added, removed or
 * reordered field must therefore change in both places together. Nullable numbers go through
 * writeValue/readValue, so a missing id or order comes back as null rather than zero.
 */
package xyz.valrovik.user.models.banner

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BannerModel() : Parcelable {

    @SerializedName(value = "mId")
    @Expose
    var mId: Long? = null

    @SerializedName(value = "mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName(value = "mModified")
    @Expose
    var mModified: String? = null

    @SerializedName(value = "mType")
    @Expose
    var mType: String? = null

    @SerializedName(value = "mStatus")
    @Expose
    var mStatus: String? = null

    @SerializedName(value = "mImageUrl")
    @Expose
    var mImageUrl: String? = null

    @SerializedName(value = "mDesktopImageUrl")
    @Expose
    var mDesktopImageUrl: String? = null

    @SerializedName(value = "mOrder")
    @Expose
    var mOrder: Int? = null

    /**
     * Stored as an unparsed String, so Gson expects a JSON string under this key, not a nested
     * object.
     */
    @SerializedName(value = "mExtraData")
    @Expose
    var mExtraData: String? = null

    constructor(parcel: Parcel) : this() {
        // The safe cast `as? Long` turns a value of any other type into null instead of throwing.
        // A null written with writeValue also reads back as null.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mType = parcel.readString()
        mStatus = parcel.readString()
        mImageUrl = parcel.readString()
        mDesktopImageUrl = parcel.readString()
        mOrder = parcel.readValue(Int::class.java.classLoader) as? Int
        mExtraData = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mType)
        parcel.writeString(mStatus)
        parcel.writeString(mImageUrl)
        parcel.writeString(mDesktopImageUrl)
        parcel.writeValue(mOrder)
        parcel.writeString(mExtraData)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by its CREATOR name to rebuild instances. newArray only
     * allocates a null-filled array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<BannerModel> {
        override fun createFromParcel(parcel: Parcel): BannerModel {
            return BannerModel(parcel)
        }

        override fun newArray(size: Int): Array<BannerModel?> {
            return arrayOfNulls(size)
        }
    }

}
