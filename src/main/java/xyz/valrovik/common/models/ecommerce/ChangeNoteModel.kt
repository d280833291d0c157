/*
 * Describes one note change tied to an item: text, type, color, a delete flag, a code and a
 * status, bound by Gson to same-named JSON keys. The eight values are written and read in one
 * fixed order, so a new field must go in at the same position on both sides.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeNoteModel(): Parcelable {
    @Expose
    @SerializedName("mItemId")
    var mItemId:String? = null

    @Expose
    @SerializedName("mNoteId")
    var mNoteId:String? = null

    @Expose
    @SerializedName("mText")
    var mText:String? = null

    @Expose
    @SerializedName("mType")
    var mType:String? = null

    @Expose
    @SerializedName("mColor")
    var mColor:String? = null

    /**
     * Starts as true, and the two strings below start empty rather than null, but only for
     * instances built with the no-arg constructor. The Parcel constructor overwrites all three
     * with whatever was written.
     */
    @Expose
    @SerializedName("mIsDelete")
    var mIsDelete:Boolean? = true

    @Expose
    @SerializedName("mCode")
    var mCode:String? = ""

    @Expose
    @SerializedName("mStatus")
    var mStatus:String? = ""
    
    constructor(parcel: Parcel) : this() {
        mItemId = parcel.readString()
        mNoteId = parcel.readString()
        mText = parcel.readString()
        mType = parcel.readString()
        mColor = parcel.readString()
        // writeValue stores a type tag, so a null written at the matching step comes back as null,
        // and the safe cast keeps it null instead of throwing.
        mIsDelete = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        mCode = parcel.readString()
        mStatus = parcel.readString()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mItemId)
        parcel.writeString(mNoteId)
        parcel.writeString(mText)
        parcel.writeString(mType)
        parcel.writeString(mColor)
        parcel.writeValue(mIsDelete)
        parcel.writeString(mCode)
        parcel.writeString(mStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangeNoteModel> {
        override fun createFromParcel(parcel: Parcel): ChangeNoteModel {
            return ChangeNoteModel(parcel)
        }

        override fun newArray(size: Int): Array<ChangeNoteModel?> {
            return arrayOfNulls(size)
        }
    }
}
