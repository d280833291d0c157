/*
 * Carries a discount id, title, product id and pharmacy id, which Gson maps from JSON and Android
 * passes between components as a Parcelable. The two Long fields go through writeValue and
 * readValue so that null survives the trip, and the two Strings go through writeString and
 * readString.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductDiscountModel() : Parcelable {
    @Expose @SerializedName("mId") var mId: Long? = null
    @Expose @SerializedName("mTitle") var mTitle: String? = null
    @Expose @SerializedName("mProductId") var mProductId: String? = null
    @Expose @SerializedName("mPharmacyId") var mPharmacyId: Long? = null

    constructor(parcel: Parcel) : this() {
        // The as? cast gives null rather than throwing if the parcel holds a different type at
        // this position.
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mTitle = parcel.readString()
        mProductId = parcel.readString()
        mPharmacyId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order (id, title, product id, pharmacy id) is the read order the parcel
        // constructor expects.
        parcel.writeValue(mId)
        parcel.writeString(mTitle)
        parcel.writeString(mProductId)
        parcel.writeValue(mPharmacyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDiscountModel> {
        override fun createFromParcel(parcel: Parcel): ProductDiscountModel {
            return ProductDiscountModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductDiscountModel?> {
            return arrayOfNulls(size)
        }
    }
}
