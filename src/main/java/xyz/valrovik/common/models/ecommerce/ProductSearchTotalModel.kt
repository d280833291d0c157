/*
 * Holds a total count and its relation string, filled by Gson from the keys value and relation.
 * The Parcel constructor and writeToParcel read and write nothing, so an instance rebuilt from a
 * Parcel keeps the defaults, value 0 and relation an empty string.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchTotalModel() : Parcelable {
    @Expose @SerializedName("value")    var value: Long = 0
    @Expose @SerializedName("relation") var relation: String? = ""

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchTotalModel> {
        override fun createFromParcel(parcel: Parcel): ProductSearchTotalModel {
            return ProductSearchTotalModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchTotalModel?> {
            return arrayOfNulls(size)
        }
    }

}
