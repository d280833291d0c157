/*
 * Carries a form id and its list of question requests. Gson maps them under the given keys, and
 * the Parcelable form writes the id first, then the list.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Form(
        @Expose
        @SerializedName("mId")
        var mId: Int = 0,
        @Expose
        @SerializedName("mQuestions")
        var mQuestions:ArrayList<MQuestionRequest>? = null
) : Parcelable {


    /**
     * The list is read into a fresh ArrayList, so a null mQuestions written by writeList comes
     * back as an empty list, not as null.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        val list = arrayListOf<MQuestionRequest>()
        parcel.readList(list,MQuestionRequest::class.java.classLoader)
        mQuestions= list

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeList(mQuestions)

    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Form> {
        override fun createFromParcel(parcel: Parcel): Form {
            return Form(parcel)
        }

        override fun newArray(size: Int): Array<Form?> {
            return arrayOfNulls(size)
        }
    }
}
