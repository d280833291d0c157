package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One search hit of the category index; the category itself is in "_source".
 */
class CategorySourceHitsModel() : Parcelable {

    @Expose
    @SerializedName("_source")
    var source: CategorySourceModel? = null

    constructor(parcel: Parcel) : this() {
        // The nested category is read with its own class's loader, mirroring writeToParcel.
        source = parcel.readParcelable(CategorySourceModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the source is parcelled; a null source comes back as null.
        parcel.writeParcelable(source, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategorySourceHitsModel> {
        override fun createFromParcel(parcel: Parcel): CategorySourceHitsModel {
            return CategorySourceHitsModel(parcel)
        }

        override fun newArray(size: Int): Array<CategorySourceHitsModel?> {
            return arrayOfNulls(size)
        }
    }
}
