/*
 * Describes an item keyed by pk and sk, with a note, a number of days, a title and a total price,
 * bound by Gson to same-named JSON keys and parcelled in declaration order. The two numbers are
 * boxed and nullable, so they travel with writeValue and readValue rather than writeInt or
 * writeDouble, which cannot carry null.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomItemModel():Parcelable {
    @Expose
    @SerializedName("pk")
    var pk:String? = null

    @Expose
    @SerializedName("sk")
    var sk:String? = null

    @Expose
    @SerializedName("mNote")
    var mNote:String? = null

    @Expose
    @SerializedName("mNumberOfDays")
    var mNumberOfDays:Int? = null

    @Expose
    @SerializedName("mTitle")
    var mTitle:String? = null

    @Expose
    @SerializedName("mTotalPrice")
    var mTotalPrice:Double? = null
    
    constructor(parcel: Parcel) : this() {
        pk = parcel.readString()
        sk = parcel.readString()
        mNote = parcel.readString()
        // readValue returns a boxed Integer or null, and the safe cast passes null through, so an
        // unset day count stays null instead of becoming 0. The same holds for mTotalPrice below.
        mNumberOfDays = parcel.readValue(Int::class.java.classLoader) as? Int
        mTitle = parcel.readString()
        mTotalPrice = parcel.readValue(Double::class.java.classLoader) as? Double
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pk)
        parcel.writeString(sk)
        parcel.writeString(mNote)
        parcel.writeValue(mNumberOfDays)
        parcel.writeString(mTitle)
        parcel.writeValue(mTotalPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomItemModel> {
        override fun createFromParcel(parcel: Parcel): CustomItemModel {
            return CustomItemModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
