/*
 * Holds one hit of a search result: underscore-prefixed metadata keys, the InventoryModel record
 * under _source, a sort array and a fields object. Gson fills it from JSON, and
 * InventoryPharmaciesResponse holds a list of these hits. The Parcel constructor reads index,
 * type, id, score, source and fields in the order that writeToParcel writes them.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryPharmaciesModel() : Parcelable {

    @Expose
    @SerializedName("_index")
    var index: String? = null

    @Expose
    @SerializedName("_type")
    var type: String? = null

    @Expose
    @SerializedName("_id")
    var id: String? = null

    @Expose
    @SerializedName("_score")
    var score: Double? = null

    @Expose
    @SerializedName("_source")
    var source: InventoryModel? = null

    @Expose
    @SerializedName("sort")
    var sort: ArrayList<Double>? = null

    @Expose
    @SerializedName("fields")
    var fields: InventoryPharmaciesFieldModel? = null

    constructor(parcel: Parcel) : this() {
        index = parcel.readString()
        type = parcel.readString()
        id = parcel.readString()
        score = parcel.readValue(Double::class.java.classLoader) as? Double
        // The nested InventoryModel and InventoryPharmaciesFieldModel are rebuilt through their
        // own CREATOR by readParcelable, and the class loader argument lets the Parcel find those
        // classes.
        source = parcel.readParcelable(InventoryModel::class.java.classLoader)
        fields = parcel.readParcelable(InventoryPharmaciesFieldModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(index)
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeValue(score)
        parcel.writeParcelable(source, flags)
        parcel.writeParcelable(fields, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryPharmaciesModel> {
        override fun createFromParcel(parcel: Parcel): InventoryPharmaciesModel {
            return InventoryPharmaciesModel(parcel)
        }

        override fun newArray(size: Int): Array<InventoryPharmaciesModel?> {
            return arrayOfNulls(size)
        }
    }

}
