/*
 * Holds a name and an id as nullable strings, bound by Gson to the keys "name" and "id" and
 * parcelled as two strings. writeToParcel writes name then id, and the Parcel constructor reads
 * them in that order, which CREATOR relies on when rebuilding an instance.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompanyMadeModel(): Parcelable {
    @Expose
    @SerializedName("name")
    var name:String? = null

    @Expose
    @SerializedName("id")
    var id:String? = null
    
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        id = parcel.readString()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyMadeModel> {
        override fun createFromParcel(parcel: Parcel): CompanyMadeModel {
            return CompanyMadeModel(parcel)
        }

        override fun newArray(size: Int): Array<CompanyMadeModel?> {
            return arrayOfNulls(size)
        }
    }
}
