/*
 * Bundles a friend's phone number, a contact's number and name, a game id and a list of
 * ContactInfo. Gson serializes it under the SerializedName keys, and the Parcelable methods move
 * it between components in a fixed field order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostReferByFriendBody() : Parcelable {
        @SerializedName("friendTelNumber")
        @Expose
        var friendTelNumber: String? = null

        @SerializedName("mContactTelNumber")
        @Expose
        var mContactTelNumber: String? = null

        @SerializedName("mContactName")
        @Expose
        var mContactName: String? = null

        @SerializedName("gameId")
        @Expose
        var gameId: Long? = null

        @SerializedName("contactList")
        @Expose
        var contactList: List<ContactInfo>? = null

        /**
         * Reads in the order writeToParcel writes: three strings, the tagged gameId, then the
         * list. createTypedArrayList reads the element count first and returns null when
         * writeTypedList stored a null list, so an absent contactList stays null and does not
         * become empty.
         */
        constructor(parcel: Parcel) : this() {
                friendTelNumber = parcel.readString()
                mContactTelNumber = parcel.readString()
                mContactName = parcel.readString()
                gameId = parcel.readValue(Long::class.java.classLoader) as? Long
                contactList = parcel.createTypedArrayList(ContactInfo.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(friendTelNumber)
                parcel.writeString(mContactTelNumber)
                parcel.writeString(mContactName)
                parcel.writeValue(gameId)
                // Each element is written by its own writeToParcel and read back through
                // ContactInfo.CREATOR, so those two must stay in step for this list to decode.
                parcel.writeTypedList(contactList)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<PostReferByFriendBody> {
                override fun createFromParcel(parcel: Parcel): PostReferByFriendBody {
                        return PostReferByFriendBody(parcel)
                }

                override fun newArray(size: Int): Array<PostReferByFriendBody?> {
                        return arrayOfNulls(size)
                }
        }

}
