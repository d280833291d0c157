/*
 * Wraps one page of contacts: "Items" becomes a list of GameContactInfo, "Count" and
 * "ScannedCount" are two integer counters, and "LastEvaluatedKey" is kept as a JsonElement so a
 * JSON object, array or primitive can be stored without a fixed class. The parcel form holds
 * items, count and scannedCount, in that order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ResponseGameContact() : Parcelable {
        @SerializedName("LastEvaluatedKey")
        @Expose
        var mLastEvaluatedKey: JsonElement? = null

        @SerializedName("Items")
        @Expose
        var items: ArrayList<GameContactInfo>? = null

        @SerializedName("Count")
        @Expose
        var count: Int? = null

        @SerializedName("ScannedCount")
        @Expose
        var scannedCount: Int? = null

        /**
         * createTypedArrayList reads a count prefix and then rebuilds each element with
         * GameContactInfo.CREATOR. A count of -1, which writeTypedList writes for a null list,
         * yields null.
         */
        constructor(parcel: Parcel) : this() {
                items = parcel.createTypedArrayList(GameContactInfo.CREATOR)
                count = parcel.readValue(Int::class.java.classLoader) as? Int
                scannedCount = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        /**
         * The order must stay items, count, scannedCount to match the parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeTypedList(items)
                parcel.writeValue(count)
                parcel.writeValue(scannedCount)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ResponseGameContact> {
                override fun createFromParcel(parcel: Parcel): ResponseGameContact {
                        return ResponseGameContact(parcel)
                }

                override fun newArray(size: Int): Array<ResponseGameContact?> {
                        return arrayOfNulls(size)
                }
        }

}
