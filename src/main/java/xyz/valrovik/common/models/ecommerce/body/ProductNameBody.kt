package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The product-name clause of a search query: {"name": text}.
 */
class ProductNameBody() : Parcelable {
    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Must read exactly what writeToParcel writes: the one name string.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    /**
     * The companion is named CREATOR because Android finds the creator by that name.
     */
    companion object CREATOR : Parcelable.Creator<ProductNameBody> {
        override fun createFromParcel(parcel: Parcel): ProductNameBody {
            return ProductNameBody(parcel)
        }

        override fun newArray(size: Int): Array<ProductNameBody?> {
            return arrayOfNulls(size)
        }
    }
}
