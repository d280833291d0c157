/*
 * Holds one consultation detail, one medical profile and a list of images. Gson fills these from
 * JSON by their serialized names, and the class moves between Android components as a Parcelable.
 * The Parcel constructor must read the fields in the same order that writeToParcel writes them,
 * and the CREATOR companion sends unparcelling to that constructor.
 */
package xyz.valrovik.common.models.doctor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.common.models.history.MImage

class DoctorDataModel() : Parcelable {
    @SerializedName("mConsultation")
    @Expose
    var mConsultation: ConsultationDetail? = null
    @SerializedName("mMedicalProfile")
    @Expose
    var mMedicalProfile: ConsultationDetail? = null
    @SerializedName("mImages")
    @Expose
    var mImages: ArrayList<MImage>? = null

    /**
     * Reads must follow the same order as writeToParcel. Both detail fields use ConsultationDetail's
     * class loader, and a null written earlier is read back as null.
     */
    constructor(parcel: Parcel) : this() {
        mConsultation = parcel.readParcelable(ConsultationDetail::class.java.classLoader)
        mMedicalProfile = parcel.readParcelable(ConsultationDetail::class.java.classLoader)
        // readArrayList returns an untyped list, so the cast to ArrayList<MImage> is unchecked. A
        // null list written by writeList reads back as null.
        @Suppress("UNCHECKED_CAST")
        mImages = parcel.readArrayList(MImage::class.java.classLoader) as ArrayList<MImage>?
    }

    /**
     * Writes consultation, then profile, then images. Moving any write here without moving its
     * read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mConsultation, flags)
        parcel.writeParcelable(mMedicalProfile, flags)
        parcel.writeList(mImages)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field, which Android's
     * Parcel looks up to rebuild this class.
     */
    companion object CREATOR : Parcelable.Creator<DoctorDataModel> {
        override fun createFromParcel(parcel: Parcel): DoctorDataModel {
            return DoctorDataModel(parcel)
        }

        override fun newArray(size: Int): Array<DoctorDataModel?> {
            return arrayOfNulls(size)
        }
    }

}
