/*
 * Holds the id, kind and ref of one entry, set by Gson from the keys _id, kind and ref.
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so when
 * ProductSearchSourceModel parcels a list of these, the count survives but each rebuilt entry has
 * null id, kind and ref.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuiCachDongGoiProductModel() : Parcelable {
    @Expose
    @SerializedName("_id")
    val id: String? = null

    @Expose
    @SerializedName("kind")
    val kind: String? = null

    @Expose
    @SerializedName("ref")
    val ref: String? = null


    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<QuiCachDongGoiProductModel> {
        override fun createFromParcel(parcel: Parcel): QuiCachDongGoiProductModel {
            return QuiCachDongGoiProductModel(parcel)
        }

        override fun newArray(size: Int): Array<QuiCachDongGoiProductModel?> {
            return arrayOfNulls(size)
        }
    }


}
