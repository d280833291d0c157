/*
 * Holds one entry that Gson decodes from JSON with the keys id, lieu_luong, don_vi and hoat_chat;
 * any key that is missing leaves its property null. Gson builds it through the empty constructor
 * and fills the annotated properties, and the Parcelable members let it be passed where a
 * Parcelable is required.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HoatChatSPModel : Parcelable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("lieu_luong")
    var lieuluong: Double? = null

    @Expose
    @SerializedName("don_vi")
    var donvi: ProductUnitModel? = null

    @Expose
    @SerializedName("hoat_chat")
    var hoatchat: HoatChatItemDetail? = null

    constructor()
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HoatChatSPModel> {
        override fun createFromParcel(parcel: Parcel): HoatChatSPModel {
            return HoatChatSPModel(parcel)
        }

        override fun newArray(size: Int): Array<HoatChatSPModel?> {
            return arrayOfNulls(size)
        }
    }

}
