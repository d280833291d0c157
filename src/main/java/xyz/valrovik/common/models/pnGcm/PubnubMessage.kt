/*
 * Wraps a push message as a code plus its data payload and an optional pn_gcm section, and sorts
 * it by code or by request type.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PubnubMessage(
        @Expose @SerializedName("mCode") val mCode: String,
        @get:JvmName("getmData")
        @Expose @SerializedName("mData") val mData: PubnubData,
        @Expose @SerializedName("pn_gcm") val pnGcm: PnGcm? = null
): Serializable{
    fun isDoctorRequestType(): Boolean {
        return "CONSULTATION_REQUEST" == mData.mRequestType
    }

    /**
     * Matching is exact and case-sensitive. Any code other than these seven, including one that
     * differs only in case, yields false.
     */
    fun isDCConsultationRequestCode(): Boolean {
        return mCode == "DC_REQUEST_HAS_BEEN_SENT" ||
                mCode == "DC_FAIL_DOCTOR_CANCEL" ||
                mCode == "DC_FAIL_NOT_FOUND_AVAILABLE_DOCTOR" ||
                mCode == "DC_ALERT_USER_SUBMIT_QUESTION" ||
                mCode == "DC_FOUND_DOCTOR" ||
                mCode == "IN_PAYMENT_PROGRESS" ||
                mCode == "DC_COMPLETE_CONSULTATION"
    }
}
