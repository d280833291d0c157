/*
 * Holds the distance list that Gson reads from the fields object of each InventoryPharmaciesModel
 * hit, as an ArrayList of Double that stays null when the key is missing.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryPharmaciesFieldModel() : Parcelable {

    /**
     * A JSON array of numbers maps to this list, and an empty array gives an empty list rather
     * than null.
     */
    @Expose
    @SerializedName("distance")
    var distance: ArrayList<Double>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryPharmaciesFieldModel> {
        override fun createFromParcel(parcel: Parcel): InventoryPharmaciesFieldModel {
            return InventoryPharmaciesFieldModel(parcel)
        }

        override fun newArray(size: Int): Array<InventoryPharmaciesFieldModel?> {
            return arrayOfNulls(size)
        }
    }

}
