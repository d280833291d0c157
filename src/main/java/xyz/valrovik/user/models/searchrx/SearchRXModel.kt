/*
 * Groups the three sections of a search result, keywords, products and pharmacies, and Gson
 * deserializes each from its matching key into its own model. When parceled, each section is
 * written by its own Parcelable code, so a round trip keeps only what those models write.
 */
package xyz.valrovik.user.models.searchrx

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchRXModel() : Parcelable {

    @SerializedName("keywords")
    @Expose
    var keywords: SearchKeywordsModel? = null

    @SerializedName("products")
    @Expose
    var products: SearchProductListModel? = null

    @SerializedName("pharmacies")
    @Expose
    var pharmacies: SearchPharmacyListModel? = null

    constructor(parcel: Parcel) : this() {
        // Reads in the order that writeToParcel wrote: keywords, products, then pharmacies. A
        // section written as null is read back as null.
        keywords = parcel.readParcelable(SearchKeywordsModel::class.java.classLoader)
        products = parcel.readParcelable(SearchProductListModel::class.java.classLoader)
        pharmacies = parcel.readParcelable(SearchPharmacyListModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable stores the class name before the object, and readParcelable needs it to
        // find the matching CREATOR.
        parcel.writeParcelable(keywords, flags)
        parcel.writeParcelable(products, flags)
        parcel.writeParcelable(pharmacies, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchRXModel> {
        override fun createFromParcel(parcel: Parcel): SearchRXModel {
            return SearchRXModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchRXModel?> {
            return arrayOfNulls(size)
        }
    }

}
