/*
 * Holds a consultation request's status as a Gson model that is also Parcelable. Both Long and
 * String fields are written and read in the same order: requestId, mUserId, mStatus, mMainStatus,
 * delayTimeToSend. A change to that order in one method without the other would shift every later
 * field.
 */
package xyz.valrovik.user.models.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsultationResponse(): Parcelable {

    /**
     * Starts as an empty string, but a null written to the Parcel is read back as null.
     */
    @SerializedName("mStatus")
    @Expose
    var mStatus: String? = ""

    @SerializedName("mMainStatus")
    @Expose
    var mMainStatus: String? = ""

    @SerializedName("mId")
    @Expose
    var requestId: Long = 0

    @SerializedName("mUserId")
    @Expose
    var mUserId: Long = 0

    @SerializedName("delayTimeToSend")
    @Expose
    var delayTimeToSend: Long = 0

    /**
     * The Long fields use readLong and writeLong, which carry no null marker, so these fields are
     * always plain numbers and default to 0.
     */
    constructor(parcel: Parcel) : this() {
        requestId = parcel.readLong()
        mUserId = parcel.readLong()
        mStatus = parcel.readString()
        mMainStatus = parcel.readString()
        delayTimeToSend = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(requestId)
        parcel.writeLong(mUserId)
        parcel.writeString(mStatus)
        parcel.writeString(mMainStatus)
        parcel.writeLong(delayTimeToSend)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsultationResponse> {
        override fun createFromParcel(parcel: Parcel): ConsultationResponse {
            return ConsultationResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConsultationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
