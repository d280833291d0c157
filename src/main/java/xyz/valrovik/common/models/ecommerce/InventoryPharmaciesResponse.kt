/*
 * Holds a list of pharmacy hits together with the orderBy and text values returned with them, and
 * Gson fills all three from JSON. The list crosses a Parcel through writeList and readArrayList,
 * so each InventoryPharmaciesModel is written with its class name and rebuilt through its own
 * CREATOR.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryPharmaciesResponse() : Parcelable {

    @Expose
    @SerializedName("orderBy")
    var orderBy: String? = null

    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("pharmacies")
    var pharmacies: ArrayList<InventoryPharmaciesModel>? = null

    /**
     * Reads the fields in the same order writeToParcel writes them. Any field added to one
     * side must be added to the other in the same position.
     */
    constructor(parcel: Parcel) : this() {
        orderBy = parcel.readString()
        text = parcel.readString()
        // readArrayList returns an untyped list, so the cast to
        // ArrayList<InventoryPharmaciesModel>? is unchecked; a list written as null reads back as
        // null, and the nullable target type keeps that case from throwing.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        pharmacies = parcel.readArrayList(InventoryPharmaciesModel::class.java.classLoader) as ArrayList<InventoryPharmaciesModel>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderBy)
        parcel.writeString(text)
        parcel.writeList(pharmacies)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryPharmaciesResponse> {
        override fun createFromParcel(parcel: Parcel): InventoryPharmaciesResponse {
            return InventoryPharmaciesResponse(parcel)
        }

        override fun newArray(size: Int): Array<InventoryPharmaciesResponse?> {
            return arrayOfNulls(size)
        }
    }

}
