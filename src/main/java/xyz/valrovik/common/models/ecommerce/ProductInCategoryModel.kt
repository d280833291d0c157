/*
 * Links a pharmacy id to one product and one package info entry, read from JSON by key and
 * parceled as pharmacy id, product, then package. Unlike ProductDetailSourceModel, mData here
 * holds a single package rather than a list, and the product key is "product" rather than
 * "mProduct". The Parcel constructor must read in the same order writeToParcel writes.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductInCategoryModel() : Parcelable {
    @Expose
    @SerializedName("mPharmacyId")
    var mPharmacyId: Long? = null
    @Expose
    @SerializedName("product")
    var product: xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel? = null
    @Expose
    @SerializedName("mData")
    var mData: xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel? = null

    /**
     * A null id or nested object written by writeToParcel is read back as null, so a partly filled
     * instance keeps its gaps.
     */
    constructor(parcel: Parcel) : this() {
        mPharmacyId = parcel.readValue(Long::class.java.classLoader) as? Long
        product = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel::class.java.classLoader)
        mData = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mPharmacyId)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(mData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInCategoryModel> {
        override fun createFromParcel(parcel: Parcel): ProductInCategoryModel {
            return ProductInCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductInCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
