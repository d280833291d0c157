/*
 * Holds a form definition as Gson maps it from JSON: id, name, type, timestamps, three untyped
 * fields and its questions. It can also travel as a Parcelable. The parcel constructor and
 * writeToParcel share a fixed order: the id, then four strings, then the typed question list.
 */
package xyz.valrovik.common.models.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FormData() : Parcelable {


    @Expose
    @SerializedName("mAlertThreshhold")
    var mAlertThreshhold: Any? = null

    @Expose
    @SerializedName("mDesc")
    var mDesc: Any? = null

    @Expose
    @SerializedName("mStatus")
    var mStatus: Any? = null

    /**
     * The parcel constructor rebuilds this list through MQuestion.CREATOR and throws on a null
     * list, which a non-null value here never writes.
     */
    @Expose
    @SerializedName("mQuestions")
    var mQuestions: List<MQuestion> = arrayListOf()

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
    @SerializedName("mName")
    var mName: String? = null

    @Expose
    @SerializedName("mType")
    var mType: String? = null

    /**
     * Reads mCreated, mModified, mName and mType in that order; swapping any two would silently
     * exchange their values.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readInt()
        mCreated = parcel.readString()
        mModified = parcel.readString()
        mName = parcel.readString()
        mType = parcel.readString()
        mQuestions = parcel.createTypedArrayList(MQuestion.CREATOR)!!
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mId)
        parcel.writeString(mCreated)
        parcel.writeString(mModified)
        parcel.writeString(mName)
        parcel.writeString(mType)
        parcel.writeTypedList(mQuestions)
    }


    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FormData> {
        override fun createFromParcel(parcel: Parcel): FormData {
            return FormData(parcel)
        }

        override fun newArray(size: Int): Array<FormData?> {
            return arrayOfNulls(size)
        }
    }

}
