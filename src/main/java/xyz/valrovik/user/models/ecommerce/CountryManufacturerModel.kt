/*
 * Groups price, country, manufacturer and brand entries as Gson fills them from JSON. The three
 * CountryManufacturerItemModel entries go into the Parcel one after another through
 * writeParcelable, and each is rebuilt through its own CREATOR. The price list travels only
 * through Gson.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryManufacturerModel() : Parcelable {

    /**
     * This list is neither written to nor read from the Parcel, so it is null after unparcelling.
     */
    @Expose
    @SerializedName(value = "price")
    var price: ArrayList<PriveValue>? =null

    @Expose
    @SerializedName(value = "country")
    var country: CountryManufacturerItemModel? =null

    @Expose
    @SerializedName(value = "manufacturer")
    var manufacturer: CountryManufacturerItemModel? =null

    @Expose
    @SerializedName(value = "brand")
    var brand: CountryManufacturerItemModel? =null

    /**
     * The order must match writeToParcel: country, manufacturer, then brand. All three share one
     * type, so swapping two lines would silently put one entry in another's field. Nested items
     * come back holding only name and is_multiple, because that is all their own parcel code
     * keeps.
     */
    constructor(parcel: Parcel) : this() {

        country =  parcel.readParcelable(CountryManufacturerItemModel::class.java.classLoader) as? CountryManufacturerItemModel

        manufacturer =  parcel.readParcelable(CountryManufacturerItemModel::class.java.classLoader) as? CountryManufacturerItemModel

        brand =  parcel.readParcelable(CountryManufacturerItemModel::class.java.classLoader) as? CountryManufacturerItemModel

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeParcelable(country, flags)

        parcel.writeParcelable(manufacturer, flags)

        parcel.writeParcelable(brand, flags)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryManufacturerModel> {
        override fun createFromParcel(parcel: Parcel): CountryManufacturerModel {
            return CountryManufacturerModel(parcel)
        }

        override fun newArray(size: Int): Array<CountryManufacturerModel?> {
            return arrayOfNulls(size)
        }
    }


}
