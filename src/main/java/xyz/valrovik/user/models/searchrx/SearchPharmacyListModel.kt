/*
 * Holds the pharmacy part of a search response, with Gson mapping the items and total keys onto
 * PharmacyData entries and a count. Parceling writes total alone, and the parcel constructor reads
 * that one value back from the same position, so the two must change together.
 */
package xyz.valrovik.user.models.searchrx

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class SearchPharmacyListModel() : Parcelable {
    @SerializedName("items")
    @Expose
    var items: ArrayList<PharmacyData>? = null

    @SerializedName("total")
    @Expose
    var total: Long? = null

    constructor(parcel: Parcel) : this() {
        total = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchPharmacyListModel> {
        override fun createFromParcel(parcel: Parcel): SearchPharmacyListModel {
            return SearchPharmacyListModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchPharmacyListModel?> {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return arrayOfNulls(size)
        }
    }

}
