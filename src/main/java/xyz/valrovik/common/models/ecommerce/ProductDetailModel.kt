package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One product hit of a search (or a product document): its id and its source data.
 */
class ProductDetailModel() : Parcelable {
    @Expose
    @SerializedName("_id")
    var id: String? = ""
    @Expose
    @SerializedName("_source")
    var source: ProductDetailSourceModel? = null

    /**
     * Reads must follow writeToParcel's order, id then source. Changing one side alone misreads
     * the parcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        source = parcel.readParcelable(ProductDetailSourceModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A null source is written as null, and it reads back as null.
        parcel.writeParcelable(source, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<ProductDetailModel> {
        override fun createFromParcel(parcel: Parcel): ProductDetailModel {
            return ProductDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
