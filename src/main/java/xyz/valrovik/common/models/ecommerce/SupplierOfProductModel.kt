/*
 * Links a supplier id to three nested objects, nuoc_san_xuat, nha_san_xuat and thuong_hieu, each
 * filled by Gson and each a Parcelable of its own. Writing and reading walk the string id first,
 * then the three nested objects in the same order. Each nested writeParcelable hands off to that
 * type's own writeToParcel.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SupplierOfProductModel() : Parcelable {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("nuoc_san_xuat")
    var nuoc_san_xuat: CountryMadeModel? = null

    @Expose
    @SerializedName("nha_san_xuat")
    var nha_san_xuat: CompanyMadeModel? = null

    @Expose
    @SerializedName("thuong_hieu")
    var thuong_hieu: TrademarkModel? = null

    /**
     * Each nested read uses its own class loader and yields null where null was written. The order
     * must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        nuoc_san_xuat = parcel.readParcelable(CountryMadeModel::class.java.classLoader)
        nha_san_xuat = parcel.readParcelable(CompanyMadeModel::class.java.classLoader)
        thuong_hieu = parcel.readParcelable(TrademarkModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(nuoc_san_xuat, flags)
        parcel.writeParcelable(nha_san_xuat, flags)
        parcel.writeParcelable(thuong_hieu, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SupplierOfProductModel> {
        override fun createFromParcel(parcel: Parcel): SupplierOfProductModel {
            return SupplierOfProductModel(parcel)
        }

        override fun newArray(size: Int): Array<SupplierOfProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
