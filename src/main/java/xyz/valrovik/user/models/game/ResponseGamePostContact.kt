/*
 * Holds a list of GameContactInfo in items, which starts as null and has no Gson annotations. The
 * class implements Parcelable, and its CREATOR builds instances through the parcel constructor.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class ResponseGamePostContact() : Parcelable {
        var items: ArrayList<GameContactInfo>? = null

        constructor(parcel: Parcel) : this() {
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object CREATOR : Parcelable.Creator<ResponseGamePostContact> {
                override fun createFromParcel(parcel: Parcel): ResponseGamePostContact {
                        return ResponseGamePostContact(parcel)
                }

                /**
                 * Returns an array of the requested size with every slot null, which Android then
                 * fills.
                 */
                override fun newArray(size: Int): Array<ResponseGamePostContact?> {
                        return arrayOfNulls(size)
                }
        }

}
