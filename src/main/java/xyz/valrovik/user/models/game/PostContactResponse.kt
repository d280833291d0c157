/*
 * Carries a contact-sync reply: Gson fills a list of GameContactInfo from "firstBatch" and a
 * number from "refreshTimeForSyncContact". The parcel round trip handles refreshTimeForSyncContact
 * as a tagged value, so a null passes through unchanged.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PostContactResponse() : Parcelable {
        @SerializedName("firstBatch")
        @Expose
        var firstBatch: ArrayList<GameContactInfo>? = null

        @SerializedName("refreshTimeForSyncContact")
        @Expose
        var refreshTimeForSyncContact: Int? = null

        /**
         * Reads back the single tagged value that writeToParcel wrote. The safe cast turns a null,
         * or a value of any type other than Int, into null.
         */
        constructor(parcel: Parcel) : this() {
                refreshTimeForSyncContact = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeValue(refreshTimeForSyncContact)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<PostContactResponse> {
                override fun createFromParcel(parcel: Parcel): PostContactResponse {
                        return PostContactResponse(parcel)
                }

                override fun newArray(size: Int): Array<PostContactResponse?> {
                        return arrayOfNulls(size)
                }
        }

}
