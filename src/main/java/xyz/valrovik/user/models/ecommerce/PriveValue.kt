/*
 * Carries a text label, an integer max and min, and a selected flag, which Gson fills from the
 * JSON keys named in each annotation. The parcel constructor must read fields in the same order
 * that writeToParcel writes them, so a new field goes at the same position in both.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriveValue() : Parcelable {
    @Expose @SerializedName("text") var text: String? = null
    @Expose @SerializedName("max") var max: Int? = null
    @Expose @SerializedName("min") var min: Int? = null
    @Expose @SerializedName("selected") var selected: Boolean? = null

    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        // readValue returns the boxed Int, or null when writeValue wrote null, so a missing max
        // stays null instead of becoming 0.
        max = parcel.readValue(Int::class.java.classLoader) as? Int
        min = parcel.readValue(Int::class.java.classLoader) as? Int
        selected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeValue(max)
        parcel.writeValue(min)
        parcel.writeValue(selected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriveValue> {
        override fun createFromParcel(parcel: Parcel): PriveValue {
            return PriveValue(parcel)
        }

        override fun newArray(size: Int): Array<PriveValue?> {
            return arrayOfNulls(size)
        }
    }
}
