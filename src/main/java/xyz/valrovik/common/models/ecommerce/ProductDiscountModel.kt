/*
 * Carries a discount's numeric id and description, filled by Gson from the "mId" and
 * "mDescription" keys and parceled in that order, with the id written through writeValue so a null
 * id survives the round trip.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductDiscountModel() : Parcelable {
    @Expose
    @SerializedName("mId")
    var mId: Long? = null
    @Expose
    @SerializedName("mDescription")
    var mDescription: String? = null

    constructor(parcel: Parcel) : this() {
        mId = parcel.readValue(Long::class.java.classLoader) as? Long
        mDescription = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mId)
        parcel.writeString(mDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this CREATOR, which delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ProductDiscountModel> {
        override fun createFromParcel(parcel: Parcel): ProductDiscountModel {
            return ProductDiscountModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductDiscountModel?> {
            return arrayOfNulls(size)
        }
    }
}
