/*
 * Holds search-clause fields that Gson reads and writes by their SerializedName keys, and
 * implements Parcelable so it can be passed where Android expects a Parcel-backed object.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrefixBody() : Parcelable {
    @SerializedName("mPharmacyId")
    @Expose
    var mPharmacyId: String? = null

    /**
     * Gson writes the key "mProduct.name" literally, dots included, so the receiver sees a dotted
     * field path rather than a nested object.
     */
    @SerializedName("mProduct.name")
    @Expose
    var mProductName: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("tensanpham")
    @Expose
    var tensanpham: String? = null

    @SerializedName("prefix")
    @Expose
    var prefix: ProductNameBody? = null

    constructor(parcel: Parcel) : this() {
        prefix = ProductNameBody()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }
    companion object CREATOR : Parcelable.Creator<PrefixBody> {
        override fun createFromParcel(parcel: Parcel): PrefixBody {
            return PrefixBody(parcel)
        }

        override fun newArray(size: Int): Array<PrefixBody?> {
            return arrayOfNulls(size)
        }
    }


}
