/*
 * Request body for creating an appointment, serialized by Gson; the user is sent under the key
 * user, not mUser. Being a data class, it gains equals, hashCode and copy over all five fields.
 */
package xyz.valrovik.user.models.hospital

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CreateAppointMentBody(
    @SerializedName("mDate")
    @Expose
    var mDate: String? = null,

    @SerializedName("mHospitalId")
    @Expose
    var mHospitalId: Long? = null,

    @SerializedName("mStartAt")
    @Expose
    var mStartAt: String? = null,

    @SerializedName("user")
    @Expose
    var user: HospitallUserInfor? = null,

    @SerializedName("selectedServices")
    @Expose
    var selectedServices: ArrayList<AppointmentService>? = null
)
