/*
 * Holds one product detail record that Gson fills from JSON through the serialized key names and
 * that Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel must walk the fields in exactly the same order: strings and boxed numbers first,
 * then nested Parcelable objects, then the package list last, even though mData is declared first.
 * Android rebuilds an instance through the companion CREATOR, which hands the parcel to the
 * secondary constructor. Nested values are read and written through their own Parcelable
 * implementations.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

/**
 * Every property is nullable and starts as null, so a key absent from the JSON leaves its field
 * null rather than failing.
 */
class ProductDetailSourceModel() : Parcelable {
    @Expose
    @SerializedName("mData")
    var mData: ArrayList<xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel>? = null
    @Expose
    @SerializedName("mId")
    var mId: String? = null
    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null
    @Expose
    @SerializedName("mModified")
    var mModified: String? = null
    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = null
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
    @SerializedName("mPackageId")
    var mPackageId: String? = null
    @Expose
    @SerializedName("mEsModified")
    var mEsModified: String? = null
    @Expose
    @SerializedName("mPharmacy")
    var mPharmacy: xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData? = null
    /**
     * The JSON key is "mProduct" while the property is named product, so renaming the property is
     * safe but the key must stay.
     */
    @Expose
    @SerializedName("mProduct")
    var product: xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel? = null
    @Expose
    @SerializedName("mPharmacyData")
    var mPharmacyData: xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData? = null
    @Expose
    @SerializedName("mSelectedPackage")
    var mSelectedPackage: xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel? = null
    @Expose
    @SerializedName("mDiscount")
    var mDiscount: ProductDiscountModel? = null

    /**
     * Each read consumes the next value in the parcel, so adding, removing or reordering a field
     * here without the same change in writeToParcel shifts every later field onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readString()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mStatus = parcel.readString()
        // readValue returns whatever writeValue stored, including null, and the as? cast turns any
        // other type into null instead of throwing.
        mPharmacyId = parcel.readValue(Long::class.java.classLoader) as? Long
        mProductId = parcel.readString()
        mPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mStockAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        mPackageId = parcel.readString()
        mEsModified = parcel.readString()
        mPharmacy = parcel.readParcelable(xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData::class.java.classLoader)
        product = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel::class.java.classLoader)
        mPharmacyData = parcel.readParcelable(PharmacyData::class.java.classLoader)
        mSelectedPackage = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel::class.java.classLoader)
        mDiscount = parcel.readParcelable(ProductDiscountModel::class.java.classLoader)
        // Read last because writeToParcel writes the list last; a list written as null comes back
        // null, and as? also gives null if the value is not an ArrayList.
        @Suppress("UNCHECKED_CAST")
        mData = parcel.readArrayList(xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel::class.java.classLoader) as? ArrayList<xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mStatus)
        // writeValue is used instead of writeLong because the field is nullable and writeValue
        // records a null marker.
        parcel.writeValue(mPharmacyId)
        parcel.writeString(mProductId)
        parcel.writeValue(mPrice)
        parcel.writeValue(mStockAmount)
        parcel.writeString(mPackageId)
        parcel.writeString(mEsModified)
        // writeParcelable stores the class name before the object, or a null marker, so absent
        // nested objects round-trip as null.
        parcel.writeParcelable(mPharmacy, flags)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(mPharmacyData, flags)
        parcel.writeParcelable(mSelectedPackage, flags)
        parcel.writeParcelable(mDiscount, flags)
        parcel.writeList(mData)
    }

    /**
     * 0 means none of the flattened fields hold file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when reading this type back
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductDetailSourceModel> {
        override fun createFromParcel(parcel: Parcel): ProductDetailSourceModel {
            return ProductDetailSourceModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailSourceModel?> {
            return arrayOfNulls(size)
        }
    }
}
