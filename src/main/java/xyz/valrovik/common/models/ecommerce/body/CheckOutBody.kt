/*
 * Holds checkout request data. Gson turns it into JSON using the @SerializedName keys, and Android
 * passes it between components as a Parcelable. A Parcel stores values in sequence with no field
 * names, so the Parcel constructor and writeToParcel must handle the fields in the same order.
 * CREATOR builds new instances through that constructor.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.cart.CartItemModel

class CheckOutBody() : Parcelable {
    
    @Expose
    @SerializedName("cartData")
    var cartData: CartItemModel? = null

    @Expose
    @SerializedName("inventoryItems")
    var inventoryItems: ArrayList<CartItemModel>? = null

    @Expose
    @SerializedName("mIsUsePoints")
    var mIsUsePoints: Boolean? = null

    @Expose
    @SerializedName("mPaymentType")
    var mPaymentType: String? = null

    @Expose
    @SerializedName("mUserCurrentAddress")
    var mUserCurrentAddress: UserAddressCheckOutBody? = null

    @Expose
    @SerializedName("selectedPharmacyList")
    var selectedPharmacyList: ArrayList<Long?>? = null

    @Expose
    @SerializedName("mUserAddress")
    var mUserAddress: UserAddressCheckOutBody? = null

    @Expose
    @SerializedName("mCurrentUserLat")
    var mCurrentUserLat: Double? = null
    
    @Expose
    @SerializedName("mCurrentUserLng")
    var mCurrentUserLng: Double? = null
    
    @Expose
    @SerializedName("mDiscountCode")
    var mDiscountCode: String? = null
    
    @Expose
    @SerializedName("mExpectDeliveryTimeType")
    var mExpectDeliveryTimeType: String? = null
    
    @Expose
    @SerializedName("mUserNote")
    var mUserNote: String? = null
    
    /**
     * Reads the twelve fields in the same order that writeToParcel wrote them. Adding, removing or
     * moving a field on only one side shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        cartData = parcel.readValue(CartItemModel::class.java.classLoader) as? CartItemModel
        // The as? cast gives null instead of throwing when the stored value is not an ArrayList,
        // and the element type is not checked here.
        inventoryItems = parcel.readValue(CartItemModel::class.java.classLoader) as? ArrayList<CartItemModel>
        mIsUsePoints = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mPaymentType = parcel.readString()
        // readParcelable returns null when writeToParcel wrote a null address, so an unset address
        // comes back unset.
        mUserCurrentAddress = parcel.readParcelable(UserAddressCheckOutBody::class.java.classLoader)
        selectedPharmacyList = parcel.readValue(Long::class.java.classLoader) as? ArrayList<Long?>
        mUserAddress = parcel.readParcelable(UserAddressCheckOutBody::class.java.classLoader)
        mCurrentUserLat = parcel.readValue(Double::class.java.classLoader) as? Double
        mCurrentUserLng = parcel.readValue(Double::class.java.classLoader) as? Double
        mDiscountCode = parcel.readString()
        mExpectDeliveryTimeType = parcel.readString()
        mUserNote = parcel.readString()
    }

    /**
     * writeValue stores a type tag before each value. Null Booleans, Doubles and lists therefore
     * come back as null instead of false or 0.0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cartData)
        parcel.writeValue(inventoryItems)
        parcel.writeValue(mIsUsePoints)
        parcel.writeString(mPaymentType)
        parcel.writeParcelable(mUserCurrentAddress, flags)
        parcel.writeValue(selectedPharmacyList)
        parcel.writeParcelable(mUserAddress, flags)
        parcel.writeValue(mCurrentUserLat)
        parcel.writeValue(mCurrentUserLng)
        parcel.writeString(mDiscountCode)
        parcel.writeString(mExpectDeliveryTimeType)
        parcel.writeString(mUserNote)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin expose it as the static CREATOR field that
     * Parcelable unmarshalling looks for.
     */
    companion object CREATOR : Parcelable.Creator<CheckOutBody> {
        override fun createFromParcel(parcel: Parcel): CheckOutBody {
            return CheckOutBody(parcel)
        }

        override fun newArray(size: Int): Array<CheckOutBody?> {
            return arrayOfNulls(size)
        }
    }
}
