/*
 * Holds one patient's profile as a Gson model, each property serialized under its own name. Every
 * field is nullable and defaults to null, so a key absent from the JSON leaves its field null.
 */
package xyz.valrovik.user.models.hospital

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HospitallUserInfor (
    @SerializedName("mAddress") @Expose var mAddress : String? = null,
    @SerializedName("mDisplayName") @Expose var mDisplayName : String? = null,
    @SerializedName("mDob") @Expose var mDob : String? = null,
    @SerializedName("mGender") @Expose var mGender : String? = null,
    @SerializedName("mValrovikUserId") @Expose var mValrovikUserId : Long? = null,
    @SerializedName("mRemoteModified") @Expose var mRemoteModified : String? = null,
    @SerializedName("mTelNumber") @Expose var mTelNumber : String? = null,
    @SerializedName("mPatientId") @Expose var mPatientId : String? = null,
)
