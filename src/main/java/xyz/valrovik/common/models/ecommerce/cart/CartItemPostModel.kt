/*
 * Describes one cart entry for Gson, which writes and reads every @Expose field, including the
 * selected package, the package list, the product and the pharmacy. As a Parcelable it keeps only
 * seven fields: mCurrencySymbol, mTotalCartPrice, mTotalCartItem, sk, mUserId, pk and mCurrency.
 * Every other field is null on an instance rebuilt through CREATOR.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class CartItemPostModel() : Parcelable {

    @Expose
    @SerializedName("sk")
    var sk: String? = null

    /**
     * userId
     */
    @Expose
    @SerializedName("mUserId")
    var mUserId: Long? = null

    @Expose
    @SerializedName("pk")
    var pk: String? = null

    @Expose
    @SerializedName("mTitle")
    var mTitle: String? = null

    @Expose
    @SerializedName("mNote")
    var mNote: String? = null

    /**
     * product id
     */
    @Expose
    @SerializedName("mProductId")
    var mProductId: String? = null

    /**
     * currency
     */
    @Expose
    @SerializedName("mCurrency")
    var mCurrency: String? = null

    /**
     * currency symbol
     */
    @Expose
    @SerializedName("mCurrencySymbol")
    var mCurrencySymbol : String? = null

    @Expose
    @SerializedName("mTotalPrice")
    var mTotalPrice: Double? = null

    @Expose
    @SerializedName("mSelectedAmount")
    var mSelectedAmount: Int? = null

    @Expose
    @SerializedName("mTotalCartPrice")
    var mTotalCartPrice: Double? = null

    @Expose
    @SerializedName("mTotalCartItem")
    var mTotalCartItem: Int? = null

    @Expose
    @SerializedName("mPharmacyId")
    var mPharmacyId: Long? = null

    // id
    @Expose
    @SerializedName("mId")
    var mId: String? = null

    @Expose
    @SerializedName("mNumberOfDays")
    var mNumberOfDays: Int? = null

    @Expose
    @SerializedName("mEsModified")
    var mEsModified: String? = null

    @Expose
    @SerializedName("mSelectedPkg")
    var mSelectedPkg: ProductPackageInfoModel? = null

    @Expose
    @SerializedName("mData")
    var mData: ArrayList<ProductPackageInfoModel>? = null

    @Expose
    @SerializedName("mProduct")
    var mProduct: ProductSearchSourceModel? = null

    @Expose
    @SerializedName("mPharmacy")
    var mPharmacy: PharmacyData? = null

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them. Because a Parcel
     * stores no names, swapping sk and pk on one side alone would silently swap their values.
     */
    constructor(parcel: Parcel) : this() {
        mCurrencySymbol = parcel.readString()
        mTotalCartPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mTotalCartItem = parcel.readValue(Int::class.java.classLoader) as? Int
        sk = parcel.readString()
        // as? Long yields null when null was written, matching what writeValue stores for a null
        // mUserId.
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        pk = parcel.readString()
        mCurrency = parcel.readString()
    }

    /**
     * A field added to the parcelled set must be written here and read at the same position in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mCurrencySymbol)
        parcel.writeValue(mTotalCartPrice)
        parcel.writeValue(mTotalCartItem)
        parcel.writeString(sk)
        parcel.writeValue(mUserId)
        parcel.writeString(pk)
        parcel.writeString(mCurrency)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field Android requires, and
     * createFromParcel hands the parcel straight to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CartItemPostModel> {
        override fun createFromParcel(parcel: Parcel): CartItemPostModel {
            return CartItemPostModel(parcel)
        }

        override fun newArray(size: Int): Array<CartItemPostModel?> {
            return arrayOfNulls(size)
        }
    }

}
