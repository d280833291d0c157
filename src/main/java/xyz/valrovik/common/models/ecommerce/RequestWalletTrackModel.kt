/*
 * Holds one wallet-track record that Gson fills from JSON keys named like its properties, and that
 * Android can pass between components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the four properties in one fixed order, so a record written by one is read back intact by
 * the other.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestWalletTrackModel() : Parcelable {
    @Expose
    @SerializedName("mReqId")
    var mReqId: Long? = null

    @Expose
    @SerializedName("mChangeAmount")
    var mChangeAmount: Double? = null

    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose
    @SerializedName("mModified")
    var mModified: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue gives back null
     * where writeValue stored null, and the safe cast leaves null if the stored type differs.
     */
    constructor(parcel: Parcel) : this() {
        mReqId = parcel.readValue(Long::class.java.classLoader) as? Long
        mChangeAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mCreated = parcel.readString()
        mModified = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mReqId)
        parcel.writeValue(mChangeAmount)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestWalletTrackModel> {
        override fun createFromParcel(parcel: Parcel): RequestWalletTrackModel {
            return RequestWalletTrackModel(parcel)
        }

        override fun newArray(size: Int): Array<RequestWalletTrackModel?> {
            return arrayOfNulls(size)
        }
    }
}
