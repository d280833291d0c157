/*
 * Bundles a PlayerModel with a nullable Int, taken from the JSON keys "player" and
 * "refreshTimeForSyncContact". writeToParcel writes the player through writeParcelable and then
 * the number through writeValue. The Parcel constructor reads them back in that same order.
 */
package xyz.valrovik.user.models.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JoinGameResponse() : Parcelable {
    @Expose
    @SerializedName("player")
    var player: PlayerModel? = null
    @Expose
    @SerializedName("refreshTimeForSyncContact")
    var refreshTimeForSyncContact: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeParcelable records the class before the contents, so readParcelable can rebuild a
        // PlayerModel with this class loader. A null player reads back as null.
        player = parcel.readParcelable(PlayerModel::class.java.classLoader)
        // The safe cast keeps a null number null rather than turning it into 0.
        refreshTimeForSyncContact = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(player, flags)
        parcel.writeValue(refreshTimeForSyncContact)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JoinGameResponse> {
        override fun createFromParcel(parcel: Parcel): JoinGameResponse {
            return JoinGameResponse(parcel)
        }

        override fun newArray(size: Int): Array<JoinGameResponse?> {
            return arrayOfNulls(size)
        }
    }
}
