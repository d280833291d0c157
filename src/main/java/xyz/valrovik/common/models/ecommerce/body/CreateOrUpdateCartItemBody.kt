/*
 * Request body that carries one selected InventoryModel. Gson sends it as JSON under
 * "mSelectedItem", and Android passes it between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle that single item in matching order.
 */
package xyz.valrovik.common.models.ecommerce.body

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.ecommerce.InventoryModel

class CreateOrUpdateCartItemBody() :
    Parcelable {
    @Expose
    @SerializedName("mSelectedItem")
    var mSelectedItem: InventoryModel? = null

    /**
     * readParcelable uses the InventoryModel class loader and gives null when a null item was
     * written.
     */
    constructor(parcel: Parcel) : this() {
        mSelectedItem = parcel.readParcelable(InventoryModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mSelectedItem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateOrUpdateCartItemBody> {
        override fun createFromParcel(parcel: Parcel): CreateOrUpdateCartItemBody {
            return CreateOrUpdateCartItemBody(parcel)
        }

        override fun newArray(size: Int): Array<CreateOrUpdateCartItemBody?> {
            return arrayOfNulls(size)
        }
    }
}
