/*
 * Describes one result image of an appointment, with its link, note and timestamps, filled by Gson
 * from the keys below; unlike the other hospital models here it is not Parcelable.
 */
package xyz.valrovik.user.models.hospital

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppointmentResultImageModel {
    @SerializedName("mAppointmentId")
    @Expose
    var mAppointmentId: Long? = null

    @SerializedName("mCreated")
    @Expose
    var mCreated: String? = null

    @SerializedName("mId")
    @Expose
    var mId: Long? = null

    @SerializedName("mModified")
    @Expose
    var mModified: String? = null

    @SerializedName("mNote")
    @Expose
    var mNote: String? = null

    @SerializedName("mUrl")
    @Expose
    var mUrl: String? = null
}
