/*
 * Holds a product classification with three levels and a name, which Gson sets from the keys id,
 * Level1, Level2, Level3 and Name. Other code can only read these values.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PhanLoaiProductModel() : Parcelable {

    /**
     * The private setter leaves Gson as the only writer, because Gson assigns the backing field by
     * reflection and does not need the setter.
     */
    @Expose
    @SerializedName("id")
    var id: String? = null
        private set

    @Expose
    @SerializedName("Level1")
    var level1: String? = null
        private set

    @Expose
    @SerializedName("Level2")
    var level2: String? = null
        private set

    @Expose
    @SerializedName("Level3")
    var level3: String? = null
        private set

    @Expose
    @SerializedName("Name")
    var name: String? = null
        private set

    /**
     * Reads nothing, so an instance rebuilt through CREATOR has every field null.
     */
    constructor(parcel: Parcel) : this() {
    }

    // Fields are not written to the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhanLoaiProductModel> {
        override fun createFromParcel(parcel: Parcel): PhanLoaiProductModel {
            return PhanLoaiProductModel(parcel)
        }

        override fun newArray(size: Int): Array<PhanLoaiProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
