/*
 * Four nullable counters that Gson fills from the "_shards" object of BlogResponseModel and that
 * are carried through a Parcel as tagged values.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BlogShareModel() : Parcelable {

    @SerializedName(value = "total")
    @Expose
    var total: Int? = null

    @SerializedName(value = "successful")
    @Expose
    var successful: Int? = null

    @SerializedName(value = "skipped")
    @Expose
    var skipped: Int? = null

    @SerializedName(value = "failed")
    @Expose
    var failed: Int? = null

    constructor(parcel: Parcel) : this() {
        // Each count goes through readValue, so a missing count stays null and is never confused
        // with 0. The four reads match the four writes one for one.
        total = parcel.readValue(Int::class.java.classLoader) as? Int
        successful = parcel.readValue(Int::class.java.classLoader) as? Int
        skipped = parcel.readValue(Int::class.java.classLoader) as? Int
        failed = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * For example, total=5, successful=5, skipped=0 and failed=null write four tagged values,
     * which read back as 5, 5, 0 and null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
        parcel.writeValue(successful)
        parcel.writeValue(skipped)
        parcel.writeValue(failed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogShareModel> {
        override fun createFromParcel(parcel: Parcel): BlogShareModel {
            return BlogShareModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogShareModel?> {
            return arrayOfNulls(size)
        }
    }

}
