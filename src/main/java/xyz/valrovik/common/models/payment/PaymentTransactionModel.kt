/*
 * Holds one payment transaction record whose seven nullable fields Gson maps to JSON keys of the
 * same names, and which Android can pass between components through a Parcel. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order. CREATOR rebuilds
 * each instance through that constructor.
 */
package xyz.valrovik.common.models.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentTransactionModel() : Parcelable {
    @Expose
    @SerializedName("mTransId")
    var mTransId: Long? = null

    @Expose
    @SerializedName("mAmount")
    var mAmount: Double? = null

    @Expose
    @SerializedName("mTransType")
    var mTransType: String? = null

    @Expose
    @SerializedName("mMainStatus")
    var mMainStatus: String? = null

    @Expose
    @SerializedName("mPaymentType")
    var mPaymentType: String? = null

    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose
    @SerializedName("mModified")
    var mModified: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue stores a type tag, so a null Long comes back as null, and as? turns an
        // unexpected type into null instead of throwing.
        mTransId = parcel.readValue(Long::class.java.classLoader) as? Long
        mAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mTransType = parcel.readString()
        mMainStatus = parcel.readString()
        mPaymentType = parcel.readString()
        mCreated = parcel.readString()
        mModified = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mTransId)
        parcel.writeValue(mAmount)
        parcel.writeString(mTransType)
        parcel.writeString(mMainStatus)
        parcel.writeString(mPaymentType)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<PaymentTransactionModel> {
        override fun createFromParcel(parcel: Parcel): PaymentTransactionModel {
            return PaymentTransactionModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentTransactionModel?> {
            return arrayOfNulls(size)
        }
    }

}
