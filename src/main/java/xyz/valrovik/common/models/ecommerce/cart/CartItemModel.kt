/*
 * Holds one cart entry that Gson maps through the @SerializedName keys and that Android can pass
 * between components as a Parcelable. Gson handles every @Expose field. The parcel path covers a
 * fixed subset: writeToParcel writes it, and the Parcel constructor reads it back in the same
 * order. Android rebuilds instances through CREATOR. Every field is nullable and starts as null,
 * so either path can leave any of them unset.
 */
package xyz.valrovik.common.models.ecommerce.cart

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ChangeNoteModel
import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class CartItemModel() : Parcelable {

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
    @SerializedName("mCode")
    var mCode: String? = null

    @Expose
    @SerializedName("mNote")
    var mNote: String? = null

    @Expose
    @SerializedName("mUserNote")
    var mUserNote: String? = null

    @Expose
    @SerializedName("mExpectDeliveryTimeType")
    var mExpectDeliveryTimeType: String? = null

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
    @SerializedName("mInventory")
    var mInventory: InventoryModel? = null

    /**
     * Only Gson fills this list. writeToParcel skips it, along with mServiceFee, mChangeNotes,
     * mErrors and mId, so an item rebuilt from a parcel has all of these as null.
     */
    @Expose
    @SerializedName("mDiscountDetail")
    var mDiscountDetail: ArrayList<DiscountDetailModel>? = null

    /**
     * total discount amount
     */
    @Expose
    @SerializedName("mDiscountAmount")
    var mDiscountAmount: Double? = null

    @Expose
    @SerializedName("mDiscountSpendOn")
    var mDiscountSpendOn: DiscountSpendOnModel? = null

    @Expose
    @SerializedName("mRewardedPoint")
    var mRewardedPoint: RewardedPointModel? = null

    @Expose
    @SerializedName("mServiceFee")
    var mServiceFee: Long? = null

    @Expose
    @SerializedName("mFinalPrice")
    var mFinalPrice: Double? = null

    @Expose
    @SerializedName("mShipDistance")
    var mShipDistance: Double? = null

    /**
     * delivery Mode
     */
    @Expose
    @SerializedName("mShipType")
    var mShipType: String? = null

    @Expose
    @SerializedName("mSelectedAmount")
    var mSelectedAmount: Int? = null

    @Expose
    @SerializedName("mPharmacy")
    var mPharmacy: PharmacyData? = null

    @Expose
    @SerializedName("mTotalCartPrice")
    var mTotalCartPrice: Double? = null

    @Expose
    @SerializedName("mTotalCartItem")
    var mTotalCartItem: Int? = null

    @Expose
    @SerializedName("mCartPrice")
    var mCartPrice: Double? = null

    @Expose
    @SerializedName("mShipPrice")
    var mShipPrice: Double? = null

    @Expose
    @SerializedName("mPharmacyId")
    var mPharmacyId: Long? = null

    @Expose
    @SerializedName("mChangeNotes")
    var mChangeNotes: ArrayList<ChangeNoteModel>? = null

    @Expose
    @SerializedName("mErrors")
    var mErrors: ArrayList<CartError>? = null

    // id
    @Expose
    @SerializedName("mId")
    var mId: Long? = null

    @Expose
    @SerializedName("mNumberOfDays")
    var mNumberOfDays: Int? = null

    @Expose
    @SerializedName("mInventoryItemId")
    var mInventoryItemId: String? = null

    // not serialized by Gson, only parcelled
    var iError: Int? = null


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so adding, moving or dropping a read without the matching write shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        mCurrencySymbol = parcel.readString()
        // readValue returns null where writeValue stored null. The safe cast as? Double turns a
        // value of another type into null instead of throwing.
        mTotalCartPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mTotalCartItem = parcel.readValue(Int::class.java.classLoader) as? Int
        mDiscountAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mFinalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mShipDistance = parcel.readValue(Double::class.java.classLoader) as? Double
        mCartPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        mShipPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        // readParcelable reads the class name that writeParcelable stored, then rebuilds the
        // object through that class's CREATOR using the given loader. A null written here comes
        // back as null.
        mDiscountSpendOn = parcel.readParcelable(DiscountSpendOnModel::class.java.classLoader)
        mRewardedPoint = parcel.readParcelable(RewardedPointModel::class.java.classLoader)
        mTotalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        sk = parcel.readString()
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
        pk = parcel.readString()
        mCode = parcel.readString()
        mNote = parcel.readString()
        mUserNote = parcel.readString()
        mExpectDeliveryTimeType = parcel.readString()
        mNumberOfDays = parcel.readValue(Int::class.java.classLoader) as? Int
        mTitle = parcel.readString()
        mCurrency = parcel.readString()
        mPharmacyId = parcel.readValue(Long::class.java.classLoader) as? Long
        mPharmacy = parcel.readParcelable(PharmacyData::class.java.classLoader)
        mSelectedAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        mInventory = parcel.readParcelable(InventoryModel::class.java.classLoader)
        mInventoryItemId = parcel.readString()
        iError = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Nullable numbers go through writeValue, which stores a type tag before the value so that
     * null survives. Nested models go through writeParcelable. The order must match the Parcel
     * constructor: inserting a write before mTotalPrice would make the constructor read that value
     * as mTotalPrice and shift sk and everything after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mCurrencySymbol)
        parcel.writeValue(mTotalCartPrice)
        parcel.writeValue(mTotalCartItem)
        parcel.writeValue(mDiscountAmount)
        parcel.writeValue(mFinalPrice)
        parcel.writeValue(mShipDistance)
        parcel.writeValue(mCartPrice)
        parcel.writeValue(mShipPrice)
        // The flags pass through to nested models, so they write under the same context as this
        // item.
        parcel.writeParcelable(mDiscountSpendOn, flags)
        parcel.writeParcelable(mRewardedPoint, flags)
        parcel.writeValue(mTotalPrice)
        parcel.writeString(sk)
        parcel.writeValue(mUserId)
        parcel.writeString(pk)
        parcel.writeString(mCode)
        parcel.writeString(mNote)
        parcel.writeString(mUserNote)
        parcel.writeString(mExpectDeliveryTimeType)
        parcel.writeValue(mNumberOfDays)
        parcel.writeString(mTitle)
        parcel.writeString(mCurrency)
        parcel.writeValue(mPharmacyId)
        parcel.writeParcelable(mPharmacy, flags)
        parcel.writeValue(mSelectedAmount)
        parcel.writeParcelable(mInventory, flags)
        parcel.writeString(mInventoryItemId)
        parcel.writeValue(iError)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<CartItemModel> {
        override fun createFromParcel(parcel: Parcel): CartItemModel {
            return CartItemModel(parcel)
        }

        /**
         * Gives Android a typed array of the requested size with every slot null, used when arrays
         * of these items are unparcelled.
         */
        override fun newArray(size: Int): Array<CartItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
