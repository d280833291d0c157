/*
 * Carries one inventory record that Gson decodes from JSON keys named like the properties: a
 * pharmacy id, a product id, a price, a stock amount, package data and nested pharmacy and product
 * objects. The Parcel constructor and writeToParcel copy every property through a Parcel. A Parcel
 * stores no field names, so the read order must match the write order exactly. The nested objects
 * travel as Parcelables inside the same Parcel.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class InventoryModel() : Parcelable {

    @Expose
    @SerializedName("mId")
    var mId: String? = null

    @Expose
    @SerializedName("mPharmacyId")
    var mPharmacyId: Long? = null

    @Expose
    @SerializedName("mProductId")
    var mProductId: String? = null

    @Expose
    @SerializedName("mPrice")
    var mPrice: Double? = null

    @Expose
    @SerializedName("mStockAmount")
    var mStockAmount: Int? = null

    @Expose
    @SerializedName("mData")
    var mData: ArrayList<ProductPackageInfoModel>? = null

    @Expose
    @SerializedName("mPackageId")
    var mPackageId: String? = null

    @Expose
    @SerializedName("mEsModified")
    var mEsModified: String? = null

    @Expose
    @SerializedName("mPharmacy")
    var mPharmacy: PharmacyData? = null

    @Expose
    @SerializedName("mProduct")
    var mProduct: ProductSearchSourceModel? = null

    @Expose
    @SerializedName("mSelectedPkg")
    var mSelectedPkg: ProductPackageInfoModel? = null

    @Expose
    @SerializedName("mSelectedPharmacy")
    var mSelectedPharmacy: Boolean? = null

    constructor(parcel: Parcel) : this() {
        mId = parcel.readString()
        // readValue pairs with writeValue, which writes a type tag before the value, so a null
        // Long comes back as null rather than 0; the as? cast also yields null if the tag names
        // another type.
        mPharmacyId = parcel.readValue(Long::class.java.classLoader) as? Long
        mProductId = parcel.readString()
        mPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mStockAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        mPackageId = parcel.readString()
        mEsModified = parcel.readString()
        // readParcelable returns null when writeParcelable was given null, so nested objects that
        // are absent stay absent after the round trip.
        mPharmacy = parcel.readParcelable(PharmacyData::class.java.classLoader)
        mProduct = parcel.readParcelable(ProductSearchSourceModel::class.java.classLoader)
        mSelectedPkg = parcel.readParcelable(ProductPackageInfoModel::class.java.classLoader)
        mSelectedPharmacy = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // mData is written last by writeList, so it is read last; readArrayList returns an untyped
        // ArrayList, hence the unchecked cast, and a list written as null reads back as null.
        @Suppress("UNCHECKED_CAST")
        mData = parcel.readArrayList(ProductPackageInfoModel::class.java.classLoader) as? ArrayList<ProductPackageInfoModel>
    }


    /**
     * Writes in the exact order that the Parcel constructor reads, and passes flags on to the
     * nested Parcelables.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mId)
        parcel.writeValue(mPharmacyId)
        parcel.writeString(mProductId)
        parcel.writeValue(mPrice)
        parcel.writeValue(mStockAmount)
        parcel.writeString(mPackageId)
        parcel.writeString(mEsModified)
        parcel.writeParcelable(mPharmacy, flags)
        parcel.writeParcelable(mProduct, flags)
        parcel.writeParcelable(mSelectedPkg, flags)
        parcel.writeValue(mSelectedPharmacy)
        parcel.writeList(mData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryModel> {
        override fun createFromParcel(parcel: Parcel): InventoryModel {
            return InventoryModel(parcel)
        }

        override fun newArray(size: Int): Array<InventoryModel?> {
            return arrayOfNulls(size)
        }
    }


}
