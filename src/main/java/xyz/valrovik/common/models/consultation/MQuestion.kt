/*
 * Describes a consultation question with its options and answers as MOption lists, deserialized by
 * Gson through the @SerializedName keys and passed between components as a Parcelable. Its parcel
 * holds only the scalar fields plus answerContent, written and read in one fixed order: mId,
 * mCreated, mModified, mType, mContent, mFormId, mQuestionOrder, answerContent.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MQuestion() : Parcelable {

    @Expose
    @SerializedName("mQuestionInfluenceValue")
    var mQuestionInfluenceValue: Any? = null

    @Expose
    @SerializedName("mStatus")
    var mStatus: Any? = null

    @Expose
    @SerializedName("mOptions")
    var mOptions: MutableList<MOption> = mutableListOf()

    @Expose
    @SerializedName("mAnswers")
    var mAnswers: MutableList<MOption> = mutableListOf()

    /**
     * Has no Gson annotations and starts as an empty string; readString turns it into null if null
     * was written.
     */
    var answerContent: String? = ""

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
    @SerializedName("mType")
    var mType: String? = null

    @Expose
    @SerializedName("mContent")
    var mContent: String? = null

    @Expose
    @SerializedName("mFormId")
    var mFormId: Long = 0

    @Expose
    @SerializedName("mQuestionOrder")
    var mQuestionOrder: Long = 0

    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mType = parcel.readString()
        mContent = parcel.readString()
        mFormId = parcel.readLong()
        mQuestionOrder = parcel.readLong()
        answerContent = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mType)
        parcel.writeString(mContent)
        parcel.writeLong(mFormId)
        parcel.writeLong(mQuestionOrder)
        parcel.writeString(answerContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MQuestion> {
        override fun createFromParcel(parcel: Parcel): MQuestion {
            return MQuestion(parcel)
        }

        override fun newArray(size: Int): Array<MQuestion?> {
            return arrayOfNulls(size)
        }
    }


}
