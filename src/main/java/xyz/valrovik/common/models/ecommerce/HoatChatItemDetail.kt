/*
 * Holds a record's id, name, timestamps, creator and updater, publish value and an active flag,
 * bound by Gson to the listed JSON keys. CREATOR builds instances through the Parcel constructor.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HoatChatItemDetail(): Parcelable {
    @Expose
    @SerializedName("id")
    var id:String? = null
    
    @Expose
    @SerializedName("name")
    var name:String? = null
    
    @Expose
    @SerializedName("createdAt")
    var createdAt:String? = null
    
    @Expose
    @SerializedName("updatedAt")
    var updatedAt:String? = null
    
    /**
     * The property is named createdby while the JSON key stays created_by; the annotation, not the
     * property name, decides which key Gson reads and writes.
     */
    @Expose
    @SerializedName("created_by")
    var createdby:String? = null
    
    @Expose
    @SerializedName("updated_by")
    var updated_by:String? = null
    
    @Expose
    @SerializedName("published_at")
    var published_at:String? = null
    
    /**
     * Unlike the String isActive in CountryMadeModel, this flag is a nullable Boolean.
     */
    @Expose
    @SerializedName("isActive")
    var isActive:Boolean? = null
    
    constructor(parcel: Parcel) : this() {
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HoatChatItemDetail> {
        override fun createFromParcel(parcel: Parcel): HoatChatItemDetail {
            return HoatChatItemDetail(parcel)
        }

        override fun newArray(size: Int): Array<HoatChatItemDetail?> {
            return arrayOfNulls(size)
        }
    }
}
