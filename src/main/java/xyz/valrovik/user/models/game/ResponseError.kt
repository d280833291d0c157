/*
 * Carries an error's title and message as sent under "mTitle" and "mMessage", and parcels both
 * strings in that order. ResponseValidateContact nests it through writeParcelable, so this CREATOR
 * is what rebuilds it on that path.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseError() : Parcelable {
        /**
         * Title
         */
        @SerializedName("mTitle")
        @Expose
        var mTitle: String? = null

        /**
         * Message
         */
        @SerializedName("mMessage")
        @Expose
        var mMessage: String? = null

        /**
         * writeString stores null as its own marker, so a missing title or message reads back as
         * null rather than as an empty string.
         */
        constructor(parcel: Parcel) : this() {
                mTitle = parcel.readString()
                mMessage = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(mTitle)
                parcel.writeString(mMessage)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<ResponseError> {
                override fun createFromParcel(parcel: Parcel): ResponseError {
                        return ResponseError(parcel)
                }

                override fun newArray(size: Int): Array<ResponseError?> {
                        return arrayOfNulls(size)
                }
        }

}
