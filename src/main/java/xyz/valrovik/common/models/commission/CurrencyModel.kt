/*
 * Describes a currency by code, name, symbol and order value. Gson maps it under the given JSON
 * keys, and it is parcelled as the mCurrency value inside CommissionModel.
 */
package xyz.valrovik.common.models.commission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrencyModel() : Parcelable {
    @Expose
    @SerializedName("mCode")
    var mCode: String? = null
    @Expose
    @SerializedName("mName")
    var mName: String? = null
    @Expose
    @SerializedName("mSymbol")
    var mSymbol: String? = null
    @Expose
    @SerializedName("mOrder")
    var mOrder: String? = null
    /**
     * Reads the four strings in the order writeToParcel writes them. writeString keeps nulls, so a
     * field that was null comes back null.
     */
    constructor(parcel: Parcel) : this() {
        mCode = parcel.readString()
        mName = parcel.readString()
        mSymbol = parcel.readString()
        mOrder = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(mCode)
        parcel.writeString(mName)
        parcel.writeString(mSymbol)
        parcel.writeString(mOrder)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurrencyModel> {
        override fun createFromParcel(parcel: Parcel): CurrencyModel {
            return CurrencyModel(parcel)
        }

        override fun newArray(size: Int): Array<CurrencyModel?> {
            return arrayOfNulls(size)
        }

    }

}
