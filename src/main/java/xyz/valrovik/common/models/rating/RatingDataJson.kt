/*
 * Holds one rating record that Gson reads or writes as JSON. Each serialized key matches its
 * property name, so renaming a property keeps the JSON format only if the annotation string stays
 * the same.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent JSON keys stay null. mAvgRating alone is val and cannot
 * be reassigned after construction.
 */
data class RatingDataJson(
    @SerializedName("mId")
    var mId: Long? = null,
    @SerializedName("mMedicalRequestId")
    var mMedicalRequestId: Long? = null,
    @SerializedName("mPharmacistId")
    var mPharmacistId: Long? = null,
    @SerializedName("mTitle")
    var mTitle: String? = null,
    @SerializedName("mCreated")
    var mCreated: String? = null,
    @SerializedName("mModified")
    var mModified: String? = null,
    @SerializedName("mStatus")
    var mStatus: String? = null,
    @SerializedName("mDescription")
    var mDescription: String? = null,
    @SerializedName("mVersion")
    var mVersion: String? = null,
    @SerializedName("mPharmacistDisplayName")
    var mPharmacistDisplayName: String? = null,
    @SerializedName("mAvgRating")
    val mAvgRating: Double? = null,
    @SerializedName("mUserDisplayName")
    var mUserDisplayName: String? = null,
    @SerializedName("mContent")
    var mContent: ArrayList<RatingContent>? = null
)
