/*
 * Holds shipping fee discount milestones, with a discount text and a suggestion text, as Gson maps
 * them from JSON. Only the two texts are parcelled, the discount text first and the suggestion
 * text second on both sides.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiscountShipFeeMilestonesInfo() : Parcelable {


    /**
     * Filled only by Gson. The parcel code leaves this list out, so an instance made from a Parcel
     * has it null.
     */
    @Expose
    @SerializedName(value = "mMilestones")
    var mMilestones: ArrayList<MilestoneInfo>? =null

    @Expose
    @SerializedName(value = "mDiscountText")
    var mDiscountText: String? =null

    @Expose
    @SerializedName(value = "mSuggestionText")
    var mSuggestionText: String? =null



    /**
     * Reads the two Strings in the order writeToParcel writes them. readString gives null where a
     * null was written.
     */
    constructor(parcel: Parcel) : this() {

        mDiscountText =  parcel.readString()

        mSuggestionText =  parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(mDiscountText)

        parcel.writeString(mSuggestionText)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountShipFeeMilestonesInfo> {
        override fun createFromParcel(parcel: Parcel): DiscountShipFeeMilestonesInfo {
            return DiscountShipFeeMilestonesInfo(parcel)
        }

        override fun newArray(size: Int): Array<DiscountShipFeeMilestonesInfo?> {
            return arrayOfNulls(size)
        }
    }


}
