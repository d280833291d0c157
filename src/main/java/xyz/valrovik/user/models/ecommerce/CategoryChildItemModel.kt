/*
 * Holds one child category entry (name, image, level) that Gson fills from JSON and that can
 * travel between Android components inside a Parcel. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them: name, image, level.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryChildItemModel() : Parcelable {

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        image = parcel.readString()
        // Level goes through readValue and writeValue so that a null level survives the round
        // trip. The as? cast turns any non-Int value into null.
        level = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeValue(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryChildItemModel> {
        override fun createFromParcel(parcel: Parcel): CategoryChildItemModel {
            return CategoryChildItemModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryChildItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
