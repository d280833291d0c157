/*
 * Gson maps a key and a text value into this class, and both getters turn a stored null into an
 * empty string.
 */
package xyz.valrovik.user.ui.order.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MLocalization {
    @SerializedName("mKey")
    @Expose
    var mKey: String? = ""
        get() = field ?: ""

    @SerializedName("mVn")
    @Expose
    var mVn: String? = ""
        get() = field ?: ""
}
