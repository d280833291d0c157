/*
 * Collects the inputs for confirming a prescription order: discount code, delivery time type,
 * payment type, two addresses, a note, flags, coordinates, an ids object and a points flag. Gson
 * serializes it under the annotated keys, and Parcelable lets Android pass it between screens.
 * writeToParcel and the parcel constructor walk the eleven fields in one fixed order. Reordering
 * either side alone shifts every later read onto the wrong value.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserConfirmPrescriptionBody() : Parcelable {
    @Expose @SerializedName("mDiscountCode") var mDiscountCode: String? = null
    @Expose @SerializedName("mExpectDeliveryTimeType") var mExpectDeliveryTimeType: String? = null
    @Expose @SerializedName("mPaymentType") var mPaymentType: String? = null
    @Expose @SerializedName("mUserAddress") var mUserAddress: MAddressModel? = null
    @Expose @SerializedName("mUserCurrentAddress") var mUserCurrentAddress: MAddressModel? = null
    @Expose @SerializedName("mUserNote") var mUserNote: String? = null
    @Expose @SerializedName("mIsDev") var mIsDev: Boolean? = null
    @Expose @SerializedName("mCurrentUserLat") var mCurrentUserLat: Double? = null
    @Expose @SerializedName("mCurrentUserLng") var mCurrentUserLng: Double? = null
    @Expose @SerializedName("ids") var ids: IdsModel? = null
    @Expose @SerializedName("mIsUsePoints") var mIsUsePoints: Boolean? = null

    constructor(parcel: Parcel) : this() {
        mDiscountCode = parcel.readString()
        mExpectDeliveryTimeType = parcel.readString()
        mPaymentType = parcel.readString()
        // readParcelable uses the given class loader to find the nested class's CREATOR, and
        // returns null if writeParcelable wrote null.
        mUserAddress = parcel.readParcelable(MAddressModel::class.java.classLoader)
        mUserCurrentAddress = parcel.readParcelable(MAddressModel::class.java.classLoader)
        mUserNote = parcel.readString()
        // Boolean and Double are read as boxed values, so a null flag or coordinate comes back as
        // null instead of false or 0.0.
        mIsDev = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mCurrentUserLat = parcel.readValue(Double::class.java.classLoader) as? Double
        mCurrentUserLng = parcel.readValue(Double::class.java.classLoader) as? Double
        ids = parcel.readParcelable(IdsModel::class.java.classLoader)
        mIsUsePoints = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mDiscountCode)
        parcel.writeString(mExpectDeliveryTimeType)
        parcel.writeString(mPaymentType)
        // writeParcelable records the nested object's class name before its contents, and writes a
        // null marker when the address is null. The same flags are passed down to the nested
        // writer.
        parcel.writeParcelable(mUserAddress, flags)
        parcel.writeParcelable(mUserCurrentAddress, flags)
        parcel.writeString(mUserNote)
        parcel.writeValue(mIsDev)
        parcel.writeValue(mCurrentUserLat)
        parcel.writeValue(mCurrentUserLng)
        // ids is written tenth, after both coordinates, matching where the constructor reads it.
        parcel.writeParcelable(ids, flags)
        parcel.writeValue(mIsUsePoints)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserConfirmPrescriptionBody> {
        override fun createFromParcel(parcel: Parcel): UserConfirmPrescriptionBody {
            return UserConfirmPrescriptionBody(parcel)
        }

        override fun newArray(size: Int): Array<UserConfirmPrescriptionBody?> {
            return arrayOfNulls(size)
        }
    }
}
