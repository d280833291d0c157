/*
 * Carries one optional medical request id, which Gson reads from JSON and which moves between
 * Android components as a Parcelable. The id goes through writeValue and readValue, so a null id
 * stays null after parcelling.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConfirmOrderInfo() : Parcelable {


    @Expose
    @SerializedName(value = "mMedicalRequestId")
    var mMedicalRequestId: Long? =null



    constructor(parcel: Parcel) : this() {

        // If a value of another type was written here, the safe cast yields null instead of
        // throwing.
        mMedicalRequestId =  parcel.readValue(Long::class.java.classLoader) as? Long

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeValue(mMedicalRequestId)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmOrderInfo> {
        override fun createFromParcel(parcel: Parcel): ConfirmOrderInfo {
            return ConfirmOrderInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmOrderInfo?> {
            return arrayOfNulls(size)
        }
    }


}
