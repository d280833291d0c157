/*
 * Pairs a list of sort options with a category search result, both mapped from JSON by Gson.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.user.models.SortItemModel

class CategoryResponseModel() : Parcelable {

    @Expose
    @SerializedName("sort")
    var sort: ArrayList<SortItemModel>? = null

    @Expose
    @SerializedName("category")
    var category: CategoryModel? = null

    /**
     * Only category is carried through the Parcel. A copy rebuilt from a Parcel therefore always
     * has sort set to null.
     */
    constructor(parcel: Parcel) : this() {
        category = parcel.readParcelable(CategoryModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(category, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryResponseModel> {
        override fun createFromParcel(parcel: Parcel): CategoryResponseModel {
            return CategoryResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
