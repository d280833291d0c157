/*
 * Wraps a type string and a DoctorDataModel payload taken from Gson-parsed JSON. Both travel
 * through a Parcel, string first and payload second, in the same order on write and read.
 */
package xyz.valrovik.common.models.doctor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DoctorResponseModel() : Parcelable {
    @SerializedName("mType")
    @Expose
    var mType: String? = null
    @SerializedName("mData")
    @Expose
    var mData: DoctorDataModel? = null

    constructor(parcel: Parcel) : this() {
        mType = parcel.readString()
        // The payload is read with DoctorDataModel's class loader. Its own CREATOR then rebuilds
        // the nested consultation, profile and images.
        mData = parcel.readParcelable(DoctorDataModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mType)
        parcel.writeParcelable(mData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DoctorResponseModel> {
        override fun createFromParcel(parcel: Parcel): DoctorResponseModel {
            return DoctorResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<DoctorResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
