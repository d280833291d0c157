/*
 * Pairs a user's basic info with a submitted consultation form for Gson serialization and for
 * passing as a Parcelable. Both parts are written as nested parcelables in a fixed order: basic
 * info first, then the form submission.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConsultationRequest(
    @Expose
    @SerializedName("userBasicInfo")
    val userBasicInfo: UserBasicInfo,
    @Expose
    @SerializedName("userConsultationFormSubmit")
    val userConsultationFormSubmit: UserConsultationFormSubmit
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(userBasicInfo, flags)
        writeParcelable(userConsultationFormSubmit, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConsultationRequest> {

        /**
         * Reads the two parts in write order. The !! makes a null entry throw, and writeToParcel
         * never writes one because both properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ConsultationRequest(
                readParcelable(ConsultationRequest::class.java.classLoader)!!,
                readParcelable(ConsultationRequest::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ConsultationRequest?> = arrayOfNulls(size)
    }
}
