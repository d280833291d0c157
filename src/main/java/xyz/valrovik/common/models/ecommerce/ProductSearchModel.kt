/*
 * Represents one search hit: index, type, id, score and the product source, read from the
 * "_index", "_type", "_id", "_score" and "_source" keys. The Parcel constructor reads these five
 * values in the order writeToParcel writes them. jsonElement carries no serialization annotations
 * and is not written to the parcel, so an instance rebuilt from a parcel always has it null.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductSearchModel() : Parcelable {
    var jsonElement: JsonElement? = null
    /**
     * The strings start empty rather than null, yet stay nullable because JSON or a parcel can
     * still set null.
     */
    @Expose
    @SerializedName("_index")
    var index : String? = ""
    @Expose
    @SerializedName("_type")
    var type : String? = ""
    @Expose
    @SerializedName("_id")
    var id : String? = ""
    /**
     * A plain double, written with writeDouble and defaulting to 0.0.
     */
    @Expose
    @SerializedName("_score")
    var score : Double = 0.0
    @Expose
    @SerializedName("_source")
    var source : xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel? = null

    /**
     * A source written as null reads back as null through readParcelable.
     */
    constructor(parcel: Parcel) : this() {
        index = parcel.readString()
        type = parcel.readString()
        id = parcel.readString()
        score = parcel.readDouble()
        source = parcel.readParcelable(xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(index)
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeDouble(score)
        parcel.writeParcelable(source, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSearchModel> {
        override fun createFromParcel(parcel: Parcel): ProductSearchModel {
            return ProductSearchModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductSearchModel?> {
            return arrayOfNulls(size)
        }
    }
}
