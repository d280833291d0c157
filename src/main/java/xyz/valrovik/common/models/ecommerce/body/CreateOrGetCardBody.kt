/*
 * Request body with a pharmacy and a user id, sent as JSON through Gson and passed between
 * components as a Parcelable. In the Parcel, only mUserId is written and then read back, through
 * CREATOR and the Parcel constructor.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData

class CreateOrGetCardBody() :
    Parcelable {
    @Expose
    @SerializedName("mPharmacy")
    var mPharmacy: PharmacyData? = null

    @Expose
    @SerializedName("mUserId")
    var mUserId: Long? = null

    constructor(parcel: Parcel) : this() {
        mUserId = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    /**
     * Writes only mUserId, as a tagged value, so a null id comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateOrGetCardBody> {
        override fun createFromParcel(parcel: Parcel): CreateOrGetCardBody {
            return CreateOrGetCardBody(parcel)
        }

        override fun newArray(size: Int): Array<CreateOrGetCardBody?> {
            return arrayOfNulls(size)
        }
    }
}
