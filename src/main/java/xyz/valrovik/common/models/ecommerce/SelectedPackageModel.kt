/*
 * Describes a chosen product package: its price range and price, pharmacy id, sales count, name,
 * packaging fields and a nested discount. Gson maps it from JSON, and it moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk all nine properties in
 * one shared order. The discount travels as its own Parcelable inside the same Parcel.
 */
package xyz.valrovik.common.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SelectedPackageModel() : Parcelable {
    @Expose
    @SerializedName("max_price")
    var max_price: Double? = null

    @Expose
    @SerializedName("min_price")
    var min_price: Double? = null

    @Expose
    @SerializedName("price")
    var price: Double? = null

    @Expose
    @SerializedName("pharmacy_id")
    var pharmacy_id: Long? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("amount_sold")
    var amount_sold: Int? = null

    @Expose
    @SerializedName("discount")
    var discount: ProductDiscountModel? = null

    @Expose
    @SerializedName("loai_dong_goi")
    var loai_dong_goi: String? = null

    @Expose
    @SerializedName("pkg_id")
    var pkg_id: String? = null

    /**
     * Reading must mirror writeToParcel step for step. If two Double reads were swapped, max_price
     * would silently receive the stored min_price.
     */
    constructor(parcel: Parcel) : this() {
        max_price = parcel.readValue(Double::class.java.classLoader) as? Double
        min_price = parcel.readValue(Double::class.java.classLoader) as? Double
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        pharmacy_id = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        amount_sold = parcel.readValue(Int::class.java.classLoader) as? Int
        // readParcelable rebuilds the nested discount with ProductDiscountModel's class loader,
        // and returns null where null was written.
        discount = parcel.readParcelable(ProductDiscountModel::class.java.classLoader)
        loai_dong_goi = parcel.readString()
        pkg_id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(max_price)
        parcel.writeValue(min_price)
        parcel.writeValue(price)
        parcel.writeValue(pharmacy_id)
        parcel.writeString(name)
        parcel.writeValue(amount_sold)
        // writeParcelable records the discount's class name ahead of its contents so that
        // readParcelable can find its creator. A null discount is stored as a null marker.
        parcel.writeParcelable(discount, flags)
        parcel.writeString(loai_dong_goi)
        parcel.writeString(pkg_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedPackageModel> {
        override fun createFromParcel(parcel: Parcel): SelectedPackageModel {
            return SelectedPackageModel(parcel)
        }

        override fun newArray(size: Int): Array<SelectedPackageModel?> {
            return arrayOfNulls(size)
        }
    }
}
