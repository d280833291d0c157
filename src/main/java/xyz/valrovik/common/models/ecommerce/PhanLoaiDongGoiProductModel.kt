/*
 * Describes a named product classification record with an active flag and creation and update
 * metadata, parsed by Gson from the listed JSON keys and passed between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them:
 * id, isActive, name, then the timestamps and the created_by and updated_by values.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PhanLoaiDongGoiProductModel() : Parcelable {

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("published_at")
    var published_at: String? = null

    @Expose
    @SerializedName("createdAt")
    var createdAt: String? = null

    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String? = null

    @Expose
    @SerializedName("created_by")
    var created_by: String? = null

    @Expose
    @SerializedName("updated_by")
    var updated_by: String? = null

    @Expose
    @SerializedName("isActive")
    var isActive: Boolean? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // The Boolean goes through readValue and writeValue so a missing flag stays null, since a
        // primitive boolean write could not tell null from false.
        isActive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        name = parcel.readString()
        published_at = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        created_by = parcel.readString()
        updated_by = parcel.readString()
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor,
     * or every later read shifts onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(isActive)
        parcel.writeString(name)
        parcel.writeString(published_at)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(created_by)
        parcel.writeString(updated_by)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhanLoaiDongGoiProductModel> {
        override fun createFromParcel(parcel: Parcel): PhanLoaiDongGoiProductModel {
            return PhanLoaiDongGoiProductModel(parcel)
        }

        override fun newArray(size: Int): Array<PhanLoaiDongGoiProductModel?> {
            return arrayOfNulls(size)
        }
    }
}
