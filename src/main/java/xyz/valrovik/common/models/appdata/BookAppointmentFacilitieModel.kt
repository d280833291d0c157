/*
 * Holds a location pair and a supportDistance that Gson maps to and from JSON, with var fields so
 * callers can change them after parsing.
 */
package xyz.valrovik.common.models.appdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BookAppointmentFacilitieModel(
        @Expose @SerializedName("lat")
        var lat: Double,
        @Expose @SerializedName("lng")
        var lng: Double,
        @Expose @SerializedName("supportDistance")
        var supportDistance: Long
)
