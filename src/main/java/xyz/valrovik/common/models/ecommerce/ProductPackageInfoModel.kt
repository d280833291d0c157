/*
 * Describes one purchasable package of a product: identifiers, status, current and original price,
 * selected amount, stock and default flags, sales count, name and an optional discount. Gson fills
 * it by key, and the Parcel constructor reads the fourteen fields in the same order writeToParcel
 * writes them, ending with the nested discount. Because the class is open, a subclass that adds
 * fields must also override writeToParcel and supply its own CREATOR for those fields to be
 * parceled.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ProductPackageInfoModel() : Parcelable {
    /**
     * id is a String under key "id", while mId below is an Int under key "mId"; they are separate
     * values and neither is derived from the other.
     */
    @Expose
    @SerializedName("id")
    var id: String? = null
    @Expose
    @SerializedName("mId")
    var mId: Int? = null
    /**
     * pkg_id and mPackageId are filled from different JSON keys and parceled separately.
     */
    @Expose
    @SerializedName("pkg_id")
    var pkg_id: String? = null
    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = null
    @Expose
    @SerializedName("mPrice")
    var mPrice: Double? = null
    @Expose
    @SerializedName("mOriginalPrice")
    var mOriginalPrice: Double? = null
    @Expose
    @SerializedName("mSelectedAmount")
    var mSelectedAmount: Int? = null
    /**
     * A boxed Boolean, so null (key absent) stays distinct from false, and writeValue keeps that
     * null across a parcel.
     */
    @Expose
    @SerializedName("mInStock")
    var mInStock: Boolean? = null
    @Expose
    @SerializedName("mDefault")
    var mDefault: Boolean? = null
    @Expose
    @SerializedName("mPackageId")
    var mPackageId: String? = null
    @Expose
    @SerializedName("mEsModified")
    var mEsModified: String? = null
    @Expose
    @SerializedName("mAmountSold")
    var mAmountSold: Long? = null
    @Expose
    @SerializedName("mPackageName")
    var mPackageName: String? = null
    @Expose
    @SerializedName("discount")
    var discount: xyz.valrovik.common.models.ecommerce.ProductDiscountModel? = null

    /**
     * Order must match writeToParcel exactly, for example mPrice is read before mOriginalPrice
     * because it is written first; swapping them would silently swap the two prices.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        mId = parcel.readValue(Int::class.java.classLoader) as? Int
        pkg_id = parcel.readString()
        mStatus = parcel.readString()
        mPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mOriginalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mSelectedAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        mInStock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mDefault = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mPackageId = parcel.readString()
        mEsModified = parcel.readString()
        mAmountSold = parcel.readValue(Long::class.java.classLoader) as? Long
        mPackageName = parcel.readString()
        // Read last because writeToParcel writes it last; a missing discount comes back as null.
        discount = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductDiscountModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(mId)
        parcel.writeString(pkg_id)
        parcel.writeString(mStatus)
        parcel.writeValue(mPrice)
        parcel.writeValue(mOriginalPrice)
        parcel.writeValue(mSelectedAmount)
        parcel.writeValue(mInStock)
        parcel.writeValue(mDefault)
        parcel.writeString(mPackageId)
        parcel.writeString(mEsModified)
        parcel.writeValue(mAmountSold)
        parcel.writeString(mPackageName)
        parcel.writeParcelable(discount, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel always builds a ProductPackageInfoModel, whatever subclass was written.
     */
    companion object CREATOR : Parcelable.Creator<ProductPackageInfoModel> {
        override fun createFromParcel(parcel: Parcel): ProductPackageInfoModel {
            return ProductPackageInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductPackageInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
