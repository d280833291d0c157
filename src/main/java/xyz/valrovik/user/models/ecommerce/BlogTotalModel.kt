/*
 * A relation string and a numeric value parsed by Gson and carried through a Parcel, in the same
 * order on both sides.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BlogTotalModel() : Parcelable {

    @SerializedName(value = "relation")
    @Expose
    var relation: String? = null

    /**
     * A nullable Int, so a missing value parses and parcels as null rather than 0.
     */
    @SerializedName(value = "value")
    @Expose
    var value: Int? = null

    constructor(parcel: Parcel) : this() {
        relation = parcel.readString()
        value = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Writes the relation string first, then the tagged value; the Parcel constructor reads them
     * back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relation)
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogTotalModel> {
        override fun createFromParcel(parcel: Parcel): BlogTotalModel {
            return BlogTotalModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogTotalModel?> {
            return arrayOfNulls(size)
        }
    }

}
