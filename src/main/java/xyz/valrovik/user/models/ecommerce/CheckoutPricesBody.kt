/*
 * Collects the inputs sent for a checkout price calculation: cart items, pharmacy, address,
 * shipping mode, discount code, cart price, the points flag and order confirmation details. The
 * serialized names keep the m prefix, so the JSON keys look like mCartItems. All eight fields are
 * written and read in the same order, and the constructor and writeToParcel must be changed
 * together.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.cart.CartItemSimpleModel
import xyz.valrovik.user.models.AddressBookModel

class CheckoutPricesBody() : Parcelable {

    @Expose
    @SerializedName("mCartItems")
    var mCartItems: ArrayList<CartItemSimpleModel>? = null

    @Expose
    @SerializedName("mPharmacyId")
    var mPharmacyId: Int? = null

    @Expose
    @SerializedName("mUserAddress")
    var mUserAddress: AddressBookModel? = null

    @Expose
    @SerializedName("mShipMode")
    var mShipMode: String? = null

    @Expose
    @SerializedName("mDiscountCode")
    var mDiscountCode: String? = null

    @Expose
    @SerializedName("mCartPrice")
    var mCartPrice: Double? = null

    @Expose
    @SerializedName("mIsUsePoints")
    var mIsUsePoints: Boolean? = null

    @Expose
    @SerializedName("mConfirmOrderInfo")
    var mConfirmOrderInfo: ConfirmOrderInfo? = null

    constructor(parcel: Parcel) : this() {
        // The list is written with writeValue and rebuilt with the CartItemSimpleModel class
        // loader. The cast is unchecked, and any non-list value becomes null.
        @Suppress("UNCHECKED_CAST")
        mCartItems = parcel.readValue(CartItemSimpleModel::class.java.classLoader) as? ArrayList<CartItemSimpleModel>
        // Nullable numbers and the flag use readValue and writeValue so that null is kept separate
        // from 0 or false.
        mPharmacyId = parcel.readValue(Int::class.java.classLoader) as? Int
        // The address and confirmation models use writeParcelable, which records their class and
        // writes a null marker when they are absent.
        mUserAddress = parcel.readParcelable(AddressBookModel::class.java.classLoader)
        mShipMode = parcel.readString()
        mDiscountCode = parcel.readString()
        mCartPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        // Unlike the byte encoding in CategoryModel, this keeps three states: true, false and
        // null.
        mIsUsePoints = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mConfirmOrderInfo = parcel.readParcelable(ConfirmOrderInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mCartItems)
        parcel.writeValue(mPharmacyId)
        parcel.writeParcelable(mUserAddress, flags)
        parcel.writeString(mShipMode)
        parcel.writeString(mDiscountCode)
        parcel.writeValue(mCartPrice)
        parcel.writeValue(mIsUsePoints)
        parcel.writeParcelable(mConfirmOrderInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckoutPricesBody> {
        override fun createFromParcel(parcel: Parcel): CheckoutPricesBody {
            return CheckoutPricesBody(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutPricesBody?> {
            return arrayOfNulls(size)
        }
    }
}
