/*
 * Carries one flow string that Gson maps to the JSON key flow, and that round-trips through an
 * Android Parcel.
 */
package xyz.valrovik.user.ui.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MethodLoginFlow() : Parcelable {

    @Expose
    @SerializedName("flow")
    var flow: String? = ""

    constructor(parcel: Parcel) : this() {
        // If writeToParcel wrote a null flow, it reads back as null, not as the empty default.
        flow = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MethodLoginFlow> {
        override fun createFromParcel(parcel: Parcel): MethodLoginFlow {
            return MethodLoginFlow(parcel)
        }

        override fun newArray(size: Int): Array<MethodLoginFlow?> {
            return arrayOfNulls(size)
        }
    }
}
