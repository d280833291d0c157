/*
 * Describes one category with its name, image and level, plus a nested list of
 * CategoryChildItemModel entries. Gson maps these from JSON, and the Parcel methods copy all four
 * fields in the order name, image, level, child.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryItemModel() : Parcelable {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    @Expose
    @SerializedName("child")
    var child: List<CategoryChildItemModel>? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        image = parcel.readString()
        level = parcel.readValue(Int::class.java.classLoader) as? Int
        // Naming the class here passes its companion, which is called CREATOR. This pairs with
        // writeTypedList in writeToParcel: a null list is written as a marker and read back as
        // null, and an empty list comes back empty.
        child = parcel.createTypedArrayList(CategoryChildItemModel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeValue(level)
        parcel.writeTypedList(child)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryItemModel> {
        override fun createFromParcel(parcel: Parcel): CategoryItemModel {
            return CategoryItemModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
