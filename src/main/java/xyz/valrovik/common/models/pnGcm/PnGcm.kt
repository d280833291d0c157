/*
 * Wraps one PnGcmData under the JSON key "data", with the wrapper marked Serializable.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PnGcm(
    @Expose
    @SerializedName("data")
    var data: PnGcmData
) : Serializable
