/*
 * Holds a search result where keywords, products and pharmacies arrive as plain lists filled by
 * Gson: keywords as strings, and the other two as ProductSearchModel and PharmacyData entries. It
 * implements Parcelable, but an instance rebuilt from a parcel has all three lists null.
 */
package xyz.valrovik.user.models.searchrx

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class SearchRXProductsModel() : Parcelable {

    @SerializedName("keywords")
    @Expose
    var keywords: ArrayList<String>? = null

    @SerializedName("products")
    @Expose
    var products: ArrayList<ProductSearchModel>? = null

    @SerializedName("pharmacies")
    @Expose
    var pharmacies: ArrayList<PharmacyData>? = null

    // No fields are read from the parcel.
    constructor(parcel: Parcel) : this() {

    }

    // No fields are written to the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Zero since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchRXProductsModel> {
        override fun createFromParcel(parcel: Parcel): SearchRXProductsModel {
            // Each call yields a new instance with its default null fields, whatever the parcel
            // holds.
            return SearchRXProductsModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchRXProductsModel?> {
            return arrayOfNulls(size)
        }
    }
}
