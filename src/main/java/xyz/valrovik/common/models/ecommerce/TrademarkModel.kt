/*
 * Keeps a trademark's id, name and hinh_anh list for Gson, and parcels id and name as two strings
 * for passing between Android components.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrademarkModel() : Parcelable {
    @Expose
    @SerializedName("hinh_anh")
    var hinh_anh: ArrayList<String>? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Reads id before name, the same order writeToParcel uses. A null written by writeString comes
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * readParcelable uses this creator to rebuild a TrademarkModel that is nested in another
     * Parcel, as in SupplierOfProductModel.
     */
    companion object CREATOR : Parcelable.Creator<TrademarkModel> {
        override fun createFromParcel(parcel: Parcel): TrademarkModel {
            return TrademarkModel(parcel)
        }

        override fun newArray(size: Int): Array<TrademarkModel?> {
            return arrayOfNulls(size)
        }
    }
}
