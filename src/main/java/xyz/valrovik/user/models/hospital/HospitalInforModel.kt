/*
 * Describes a hospital as parsed from JSON through @SerializedName keys and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel is read back by position; CREATOR rebuilds instances through
 * that constructor.
 */
package xyz.valrovik.user.models.hospital

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HospitalInforModel() : Parcelable {
    @Expose
    @SerializedName("mAddress")
    var mAddress: String? = null

    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose
    @SerializedName("mDescription")
    var mDescription: String? = null

    @Expose
    @SerializedName("mDisplayName")
    var mDisplayName: String? = null

    @Expose
    @SerializedName("mId")
    var mId: Long? = null

    @Expose
    @SerializedName("mImage")
    var mImage: String? = null

    @Expose
    @SerializedName("mHomepage")
    var mHomepage: String? = null

    @Expose
    @SerializedName("mModified")
    var mModified: String? = null

    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = null

    @Expose
    @SerializedName("mTelNumber")
    var mTelNumber: String? = null

    @Expose
    @SerializedName("mNamingPrefix")
    var mNamingPrefix: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * only one of the two methods shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        mAddress = parcel.readString()
        mCreated = parcel.readString()
        mDescription = parcel.readString()
        mDisplayName = parcel.readString()
        // readValue pairs with writeValue, which stores a type tag so that a null id survives the
        // round trip; the safe cast also yields null for any value that is not a Long.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mImage = parcel.readString()
        mHomepage = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        mTelNumber = parcel.readString()
        mNamingPrefix = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mAddress)
        parcel.writeString(mCreated)
        parcel.writeString(mDescription)
        parcel.writeString(mDisplayName)
        parcel.writeValue(mId)
        parcel.writeString(mImage)
        parcel.writeString(mHomepage)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        parcel.writeString(mTelNumber)
        parcel.writeString(mNamingPrefix)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HospitalInforModel> {
        override fun createFromParcel(parcel: Parcel): HospitalInforModel {
            return HospitalInforModel(parcel)
        }

        /**
         * Returns an array of nulls sized for the caller to fill.
         */
        override fun newArray(size: Int): Array<HospitalInforModel?> {
            return arrayOfNulls(size)
        }
    }
}
