/*
 * Wraps one Form under the JSON key form for submitting a consultation form, and parcels it as a
 * single nested Parcelable.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserConsultationFormSubmit(
    @Expose
    @SerializedName("form")
    var form: Form? = null) : Parcelable {

    /**
     * Reads the Form with its own class loader; a null form written by writeParcelable is read
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        form = parcel.readParcelable(Form::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(form, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserConsultationFormSubmit> {
        override fun createFromParcel(parcel: Parcel): UserConsultationFormSubmit {
            return UserConsultationFormSubmit(parcel)
        }

        override fun newArray(size: Int): Array<UserConsultationFormSubmit?> {
            return arrayOfNulls(size)
        }
    }
}
