package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unit a product is sold in (box, blister, bottle...).
 */
class ProductUnitModel() : Parcelable {
    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Only name is parceled. A field added later must be both written and read, in the same order.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this up by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ProductUnitModel> {
        override fun createFromParcel(parcel: Parcel): ProductUnitModel {
            return ProductUnitModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductUnitModel?> {
            return arrayOfNulls(size)
        }
    }
}
