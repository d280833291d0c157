/*
 * Maps a request's payment summary to and from JSON through Gson and to and from an Android
 * Parcel. Serializable also lets it travel as a plain Java object. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them. Any change to one method must be
 * made to the other in the same position.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MedicalRequestPaymentSummaryModel() : Parcelable, Serializable {
    @SerializedName("mReqId")
    @Expose
    var mReqId: Long? = null
    @SerializedName("mPaymentType")
    @Expose
    var mPaymentType: String? = null
    @SerializedName("mFinalPrice")
    @Expose
    var mFinalPrice: Double? = null
    @SerializedName("mPaidAmount")
    @Expose
    var mPaidAmount: Double? = null
    @SerializedName("mPaymentStatus")
    @Expose
    var mPaymentStatus: String? = null
    @SerializedName("mCancelTime")
    @Expose
    var mCancelTime: String? = null

    /**
     * Used only by CREATOR.createFromParcel. readValue returns the boxed value or null, and as?
     * turns a value of any other type into null rather than throwing.
     */
    constructor(parcel: Parcel) : this() {
        mReqId = parcel.readValue(Long::class.java.classLoader) as? Long
        mPaymentType = parcel.readString()
        mFinalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mPaidAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mPaymentStatus = parcel.readString()
        mCancelTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a null marker for null numbers. For example, mReqId = null is written
        // as null and read back as null, where a primitive writeLong could not hold null.
        parcel.writeValue(mReqId)
        parcel.writeString(mPaymentType)
        parcel.writeValue(mFinalPrice)
        parcel.writeValue(mPaidAmount)
        parcel.writeString(mPaymentStatus)
        parcel.writeString(mCancelTime)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedicalRequestPaymentSummaryModel> {
        override fun createFromParcel(parcel: Parcel): MedicalRequestPaymentSummaryModel {
            return MedicalRequestPaymentSummaryModel(parcel)
        }

        override fun newArray(size: Int): Array<MedicalRequestPaymentSummaryModel?> {
            return arrayOfNulls(size)
        }
    }
}
