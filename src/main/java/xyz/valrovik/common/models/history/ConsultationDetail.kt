/*
 * Carries one consultation record between a JSON payload and Android screens. Gson fills the
 * exposed fields by their serialized names, and the Parcelable half copies every field into a
 * Parcel and back so the record can travel in an Intent or Bundle. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them, and that order is not the
 * declaration order. Two getters shape display text when a field is read. Two helper methods build
 * ready-to-show strings for the patient line and the doctor's fee.
 */
package xyz.valrovik.common.models.history

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import xyz.valrovik.common.models.doctor.SelectedDoctorModel
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * The no-argument primary constructor leaves every field at its default, so the empty-string
 * defaults stay for keys absent from JSON. An explicit JSON null still sets the field to null.
 */
class ConsultationDetail() : Parcelable {
    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = ""
    @Expose
    @SerializedName("mModified")
    var mModified: String? = ""
    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = ""
    @Expose
    @SerializedName("mType")
    var mType: String? = ""
    @Expose
    @SerializedName("mMainStatus")
    var mMainStatus: String? = ""
    @Expose
    @SerializedName("mUserDisplayName")
    var mUserDisplayName: String? = ""
    @Expose
    @SerializedName("mUserTelNumber")
    var mUserTelNumber: String? = ""
    @Expose
    @SerializedName("mUserEmail")
    var mUserEmail: String? = ""
    @Expose
    @SerializedName("mUserStringeeId")
    var mUserStringeeId: String? = ""
    @Expose
    @SerializedName("mUserDob")
    var mUserDob: String? = ""
    @Expose
    @SerializedName("mUserGender")
    var mUserGender: String? = ""
    @Expose
    @SerializedName("mUserMainAddress")
    var mUserMainAddress: String? = ""
    @Expose
    @SerializedName("mConsultationReason")
    var mConsultationReason: String? = ""
    @Expose
    @SerializedName("mUserFullName")
    var mUserFullName: String? = ""
    @Expose
    @SerializedName("mDoctorTelNumber")
    var mDoctorTelNumber: String? = ""
    @Expose
    @SerializedName("mDoctorEmail")
    var mDoctorEmail: String? = ""
    @Expose
    @SerializedName("mDoctorAddress")
    var mDoctorAddress: String? = ""
    @Expose
    @SerializedName("mDoctorDob")
    var mDoctorDob: String? = ""
    @Expose
    @SerializedName("mDoctorStringeeId")
    var mDoctorStringeeId: String? = ""
    @Expose
    @SerializedName("mResultCreated")
    var mResultCreated: String? = ""
    @Expose
    @SerializedName("mResultModified")
    var mResultModified: String? = ""
    @Expose
    @SerializedName("mResultDiagnosis")
    var mResultDiagnosis: String? = ""
    @Expose
    @SerializedName("mResultNote")
    var mResultNote: String? = ""
    @Expose
    @SerializedName("mResultReExaminationDate")
    var mResultReExaminationDate: String? = ""
    @Expose
    @SerializedName("mResultTreatmentDirection")
    var mResultTreatmentDirection: String? = ""
    @Expose
    @SerializedName("mNcovResultText")
    var mNcovResultText: String? = ""
    @Expose
    @SerializedName("mNcovResultNote")
    var mNcovResultNote: String? = ""
    @Expose
    @SerializedName("mDoctorWorkFeeTimeUnit")
    var mDoctorWorkFeeTimeUnit: String? = ""
    @Expose
    @SerializedName("mDoctorWorkFeeCurrency")
    var mDoctorWorkFeeCurrency: String? = ""
    @Expose
    @SerializedName("mHashId")
    var mHashId: String? = ""
    @Expose
    @SerializedName("mChatGroupId")
    var mChatGroupId: String? = ""
    /**
     * Together with mUserId, this is written first to the parcel even though both are declared
     * after the string fields.
     */
    @Expose
    @SerializedName("mId")
    var mId: Int = 0
    @Expose
    @SerializedName("mUserId")
    var mUserId: Long = 0
    /**
     * Nullable so that an unknown doctor stays null instead of 0. It is parcelled with writeValue
     * and readValue, which keep the null.
     */
    @Expose
    @SerializedName("mDoctorId")
    var mDoctorId: Long? = null
    @Expose
    @SerializedName("mSelectedDoctorId")
    var mSelectedDoctorId: Long? = null
    @Expose
    @SerializedName("mNcovResultValue")
    var mNcovResultValue: Int = 0
    @Expose
    @SerializedName("mDoctorWorkFee")
    var mDoctorWorkFee: Int = 0
    /**
     * Both getters below change only what is read; the stored field keeps the raw value, so Gson
     * still sees it unchanged. The parcel carries the value as read, which reads back the same.
     */
    @Expose
    @SerializedName("mDoctorDisplayName")
    var mDoctorDisplayName: String? = null
        // Adds the "BS." title prefix when the stored name lacks it
        get() = if (field != null) (if (field!!.contains("BS.")) field else "BS. $field") else "BS. --"

    @Expose
    @SerializedName("mSelectedDoctor")
    var mSelectedDoctor: SelectedDoctorModel? = null
    /**
     * Example: a stored null or empty string reads as "--", and that "--" is what the parcel then
     * carries.
     */
    @Expose
    @SerializedName("mDoctorRateValue")
    var mDoctorRateValue: String? = null
        get() = if (TextUtils.isEmpty(field)) "--" else field


    /**
     * Reads fields in the same sequence writeToParcel wrote them. A Parcel has no field names, so
     * adding, removing or reordering a field on one side without the other shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        mUserId = parcel.readLong()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        mType = parcel.readString()
        mMainStatus = parcel.readString()
        mUserDisplayName = parcel.readString()
        mUserTelNumber = parcel.readString()
        mUserEmail = parcel.readString()
        mUserStringeeId = parcel.readString()
        mUserDob = parcel.readString()
        mUserGender = parcel.readString()
        mUserMainAddress = parcel.readString()
        mConsultationReason = parcel.readString()
        mUserFullName = parcel.readString()
        // readValue returns a boxed Long or null, and the safe cast keeps null rather than
        // throwing.
        mDoctorId = parcel.readValue(Long::class.java.classLoader) as? Long
        mSelectedDoctorId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDoctorTelNumber = parcel.readString()
        mDoctorEmail = parcel.readString()
        mDoctorAddress = parcel.readString()
        mDoctorDob = parcel.readString()
        mDoctorStringeeId = parcel.readString()
        mResultCreated = parcel.readString()
        mResultModified = parcel.readString()
        mResultDiagnosis = parcel.readString()
        mResultNote = parcel.readString()
        mResultReExaminationDate = parcel.readString()
        mResultTreatmentDirection = parcel.readString()
        mNcovResultValue = parcel.readInt()
        mNcovResultText = parcel.readString()
        mNcovResultNote = parcel.readString()
        mDoctorWorkFee = parcel.readInt()
        mDoctorWorkFeeTimeUnit = parcel.readString()
        mDoctorWorkFeeCurrency = parcel.readString()
        mHashId = parcel.readString()
        mChatGroupId = parcel.readString()
        mDoctorDisplayName = parcel.readString()
        mDoctorRateValue = parcel.readString()
        // Last in the sequence, matching the final writeParcelable call. The class loader lets the
        // nested model's creator be found.
        mSelectedDoctor = parcel.readParcelable(SelectedDoctorModel::class.java.classLoader)
    }

    /**
     * Builds the patient line from display name, gender and the age that DateFormatUtil.age
     * derives from mUserDob and the current date. It ends with the Vietnamese word for years old.
     */
    fun getUserInfo(): String {
        val yearOld = DateFormatUtil.age(mUserDob, Date())
        return "$mUserDisplayName, $mUserGender, $yearOld tuổi"
    }

    /**
     * Example: fee 200000 with currency "VND" and a null time unit gives "200000 đ/lần khám". A
     * null currency also falls back to "đ", while any other currency code is shown as given. The
     * fee is printed as a plain integer without digit grouping.
     */
    fun getRateString() : String {
        val timeUnit = mDoctorWorkFeeTimeUnit ?: "lần khám"
        val currency = mDoctorWorkFeeCurrency?.let { if (it == "VND") "đ" else it } ?: "đ"
        return "$mDoctorWorkFee $currency/$timeUnit"
    }

    /**
     * The order here defines the layout the parcel constructor expects. Int and Long fields use
     * fixed-width writes, and nullable Longs use writeValue so null is kept. The doctor name and
     * rate fields are written through their display getters.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeLong(mUserId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        parcel.writeString(mType)
        parcel.writeString(mMainStatus)
        parcel.writeString(mUserDisplayName)
        parcel.writeString(mUserTelNumber)
        parcel.writeString(mUserEmail)
        parcel.writeString(mUserStringeeId)
        parcel.writeString(mUserDob)
        parcel.writeString(mUserGender)
        parcel.writeString(mUserMainAddress)
        parcel.writeString(mConsultationReason)
        parcel.writeString(mUserFullName)
        parcel.writeValue(mDoctorId)
        parcel.writeValue(mSelectedDoctorId)
        parcel.writeString(mDoctorTelNumber)
        parcel.writeString(mDoctorEmail)
        parcel.writeString(mDoctorAddress)
        parcel.writeString(mDoctorDob)
        parcel.writeString(mDoctorStringeeId)
        parcel.writeString(mResultCreated)
        parcel.writeString(mResultModified)
        parcel.writeString(mResultDiagnosis)
        parcel.writeString(mResultNote)
        parcel.writeString(mResultReExaminationDate)
        parcel.writeString(mResultTreatmentDirection)
        parcel.writeInt(mNcovResultValue)
        parcel.writeString(mNcovResultText)
        parcel.writeString(mNcovResultNote)
        parcel.writeInt(mDoctorWorkFee)
        parcel.writeString(mDoctorWorkFeeTimeUnit)
        parcel.writeString(mDoctorWorkFeeCurrency)
        parcel.writeString(mHashId)
        parcel.writeString(mChatGroupId)
        parcel.writeString(mDoctorDisplayName)
        parcel.writeString(mDoctorRateValue)
        parcel.writeParcelable(mSelectedDoctor, flags)
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static creator field that Parcelable classes
     * require.
     */
    companion object CREATOR : Parcelable.Creator<ConsultationDetail> {
        override fun createFromParcel(parcel: Parcel): ConsultationDetail {
            return ConsultationDetail(parcel)
        }

        /**
         * Returns an all-null array of the requested size, used when a parcel holds an array of
         * records.
         */
        override fun newArray(size: Int): Array<ConsultationDetail?> {
            return arrayOfNulls(size)
        }
    }

}
