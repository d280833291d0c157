/*
 * Carries the appointment returned after creation; @SerializedName binds each property to the
 * matching JSON key, and every field is nullable with a null default, so keys absent from the
 * payload stay null.
 */
package xyz.valrovik.user.models.hospital

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreateAppointmentResponse(
    @Expose
    @SerializedName("mDate")
    var mDate: String? = null,

    @Expose
    @SerializedName("mHospitalId")
    var mHospitalId: Long? = null,

    @Expose
    @SerializedName("mId")
    var mId: Long? = null,

    @Expose
    @SerializedName("mStartAt")
    var mStartAt: String? = null,

    @Expose
    @SerializedName("mStatus")
    var mStatus: String? = null,

    @Expose
    @SerializedName("mUserId")
    var mUserId: Long? = null
)
