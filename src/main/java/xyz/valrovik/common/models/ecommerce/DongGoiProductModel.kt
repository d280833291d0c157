/*
 * Holds an id, a Boolean duocbanle, a Long soluong and two nested Parcelable models, donvi and
 * loaidonggoi, bound by Gson to the snake_case JSON keys. Parcelling writes duocbanle, id,
 * soluong, donvi, then loaidonggoi, and reads them back in that same order, which differs from the
 * declaration order.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DongGoiProductModel(): Parcelable {
    @Expose
    @SerializedName("id")
    var id:String? = null

    @Expose
    @SerializedName("duoc_ban_le")
    var duocbanle:Boolean? = null

    @Expose
    @SerializedName("loai_dong_goi")
    var loaidonggoi: PhanLoaiDongGoiProductModel? = null

    @Expose
    @SerializedName("so_luong")
    var soluong:Long? = null

    @Expose
    @SerializedName("don_vi")
    var donvi: ProductUnitModel? = null
    
    constructor(parcel: Parcel) : this() {
        duocbanle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        id = parcel.readString()
        soluong = parcel.readValue(Long::class.java.classLoader) as? Long
        // readParcelable finds the nested class from the name that writeParcelable stored and
        // builds it through that class's own CREATOR. A nested model written as null comes back as
        // null.
        donvi = parcel.readParcelable(ProductUnitModel::class.java.classLoader)
        loaidonggoi = parcel.readParcelable(PhanLoaiDongGoiProductModel::class.java.classLoader)
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(duocbanle)
        parcel.writeString(id)
        parcel.writeValue(soluong)
        parcel.writeParcelable(donvi, flags)
        parcel.writeParcelable(loaidonggoi, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DongGoiProductModel> {
        override fun createFromParcel(parcel: Parcel): DongGoiProductModel {
            return DongGoiProductModel(parcel)
        }

        override fun newArray(size: Int): Array<DongGoiProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
