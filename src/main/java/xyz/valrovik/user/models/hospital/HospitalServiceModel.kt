/*
 * Holds one hospital service as read from JSON: its opening and closing times, slot length,
 * timezone and the list of availableSlot entries, all kept as strings.
 */
package xyz.valrovik.user.models.hospital

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class HospitalServiceModel(
    @Expose
    @SerializedName("mId")
    var mId: Long,

    @Expose
    @SerializedName("mHospitalId")
    var mHospitalId: Long,

    @Expose
    @SerializedName("mCloseAt")
    var mCloseAt: String,

    @Expose
    @SerializedName("mCreated")
    var mCreated: String,

    @Expose
    @SerializedName("mDiscription")
    var mDiscription: String,

    @Expose
    @SerializedName("mDisplayName")
    var mDisplayName: String,

    @Expose
    @SerializedName("mModified")
    var mModified: String,

    @Expose
    @SerializedName("mOpenAt")
    var mOpenAt: String,

    @Expose
    @SerializedName("mSlotTime")
    var mSlotTime: String,

    @Expose
    @SerializedName("mStatus")
    var mStatus: String,

    @Expose
    @SerializedName("mTimezone")
    var mTimezone: String,

    @Expose
    @SerializedName("availableSlot")
    var availableSlot: ArrayList<String>
)
