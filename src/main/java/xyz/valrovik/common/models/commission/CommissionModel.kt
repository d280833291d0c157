/*
 * Holds one commission record (currency, commission rates and amounts, package fee, timestamps and
 * a linked request id). Gson maps it to and from JSON under the keys given in each
 * @SerializedName. It also travels between Android components as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and the framework
 * rebuilds instances through CREATOR.
 */
package xyz.valrovik.common.models.commission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommissionModel() : Parcelable {

    /**
     * Every field is nullable and starts as null, so a JSON object that lacks a key leaves that
     * property null.
     */
    @Expose
    @SerializedName("mCurrency")
    var mCurrency: CurrencyModel? = null
    @Expose
    @SerializedName("mCurrencyCode")
    var mCurrencyCode: String? = null
    @Expose
    @SerializedName("mCustomItemCommissionRate")
    var mCustomItemCommissionRate: Double? = null
    @Expose
    @SerializedName("mEcCommissionRate")
    var mEcCommissionRate: Double? = null
    @Expose
    @SerializedName("mRateUnit")
    var mRateUnit: String? = null
    @Expose
    @SerializedName("mMedicalRequestId")
    var mMedicalRequestId: Int? = null
    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null
    @Expose
    @SerializedName("mModified")
    var mModified: String? = null
    @Expose
    @SerializedName("mTotalCommission")
    var mTotalCommission: Double? = null
    @Expose
    @SerializedName("mCustomItemCommission")
    var mCustomItemCommission: Double? = null
    @Expose
    @SerializedName("mEcItemsCommission")
    var mEcItemsCommission: Double? = null
    @Expose
    @SerializedName("mPackageFee")
    var mPackageFee: Double? = null

    /**
     * Reads the twelve values back in write order. writeValue tags each value with its type, so a
     * null Double or Int comes back as null, and the as? casts give null rather than throwing on
     * another type.
     */
    constructor(parcel: Parcel) : this() {
        // The nested currency is read with CurrencyModel's class loader so that its CREATOR can be
        // found.
        mCurrency = parcel.readValue(CurrencyModel::class.java.classLoader) as? CurrencyModel
        mCurrencyCode = parcel.readString()
        mCustomItemCommissionRate = parcel.readValue(Double::class.java.classLoader) as? Double
        mEcCommissionRate = parcel.readValue(Double::class.java.classLoader) as? Double
        mRateUnit = parcel.readString()
        mMedicalRequestId = parcel.readValue(Int::class.java.classLoader) as? Int
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mTotalCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        mCustomItemCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        mEcItemsCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        mPackageFee = parcel.readValue(Double::class.java.classLoader) as? Double
    }


    /**
     * This write order is the parcel format. Adding or moving a field means changing the parcel
     * constructor to match, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeValue(mCurrency)
        parcel.writeString(mCurrencyCode)
        parcel.writeValue(mCustomItemCommissionRate)
        parcel.writeValue(mEcCommissionRate)
        parcel.writeString(mRateUnit)
        parcel.writeValue(mMedicalRequestId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeValue(mTotalCommission)
        parcel.writeValue(mCustomItemCommission)
        parcel.writeValue(mEcItemsCommission)
        parcel.writeValue(mPackageFee)
    }


    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommissionModel> {
        override fun createFromParcel(parcel: Parcel): CommissionModel {
            return CommissionModel(parcel)
        }

        override fun newArray(size: Int): Array<CommissionModel?> {
            return arrayOfNulls(size)
        }
    }


}
