/*
 * Carries two nullable Long ids that Gson maps from the JSON keys shown, and passes them between
 * components as a Parcelable. writeValue keeps null distinct from zero, and reads must follow the
 * write order.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IdsModel() : Parcelable {
    @SerializedName("mMedicalRequestId")
    @Expose
    var mMedicalRequestId: Long? = null

    @SerializedName("mPharmacistId")
    @Expose
    var mPharmacistId: Long? = null

    constructor(parcel: Parcel) : this() {
        // as? Long returns null instead of throwing if the parcel slot holds a value that is not a
        // Long, such as an Int.
        mMedicalRequestId = parcel.readValue(Long::class.java.classLoader) as? Long
        mPharmacistId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mMedicalRequestId)
        parcel.writeValue(mPharmacistId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdsModel> {
        override fun createFromParcel(parcel: Parcel): IdsModel {
            return IdsModel(parcel)
        }

        override fun newArray(size: Int): Array<IdsModel?> {
            return arrayOfNulls(size)
        }
    }
}
