package xyz.valrovik.user.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterEcom20Model {
    @SerializedName("pharmacyIds")
    @Expose
    private var pharmacyIds: Array<Long>? = null
}
