/*
 * Pairs a question id with its answer as a Gson-serializable request body that can also be passed
 * in a Parcel.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MQuestionRequest(
    @Expose
    @SerializedName("mId")
    var mId: Int = 0,

    @Expose
    @SerializedName("mAnswer")
    var mAnswer: MAnswerRequest? = null
) : Parcelable {
    /**
     * Runs the default constructor first, then overwrites both fields in the order writeToParcel
     * used; the class loader of MAnswerRequest lets the nested answer be recreated, and a null
     * answer comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        mAnswer = parcel.readParcelable(MAnswerRequest::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeParcelable(mAnswer, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MQuestionRequest> {
        override fun createFromParcel(parcel: Parcel): MQuestionRequest {
            return MQuestionRequest(parcel)
        }

        override fun newArray(size: Int): Array<MQuestionRequest?> {
            return arrayOfNulls(size)
        }
    }

}
