/*
 * Holds one answer option of a consultation question, filled by Gson from JSON keys that match the
 * field names, and moved between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same fields in the same order, since a Parcel is read back in
 * sequence without keys.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MOption() : Parcelable {

    @Expose
    @SerializedName("mAnswerInfluenceValue")
    var mAnswerInfluenceValue: Any? = null

    @Expose
    @SerializedName("mOptionId")
    var mOptionId: Long = 0

    @Expose
    @SerializedName("mStatus")
    var mStatus: Any? = null

    @Expose
    @SerializedName("mType")
    var mType: Any? = null

    @Expose
    @SerializedName("mId")
    var mId: Int = 0

    @Expose
    @SerializedName("mCreated")
    var mCreated: String? = null

    @Expose
    @SerializedName("mModified")
    var mModified: String? = null

    @Expose
    @SerializedName("mQuestionId")
    var mQuestionId: Long = 0

    @Expose
    @SerializedName("mContent")
    var mContent: String? = null

    /**
     * The only field without Gson annotations; it travels in the parcel as one byte, 1 for true
     * and 0 for false.
     */
    var checked: Boolean = false

    /**
     * mAnswerInfluenceValue, mOptionId, mStatus and mType are not read here, so they keep their
     * initial null or 0 after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mQuestionId = parcel.readLong()
        mContent = parcel.readString()
        checked = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeLong(mQuestionId)
        parcel.writeString(mContent)
        parcel.writeByte(if (checked) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MOption> {
        override fun createFromParcel(parcel: Parcel): MOption {
            return MOption(parcel)
        }

        override fun newArray(size: Int): Array<MOption?> {
            return arrayOfNulls(size)
        }
    }
}
