/*
 * Represents a category tree node that has an id, name, image and level, and a child list of the
 * same type. Gson builds the nested tree from JSON, and the Parcel methods flatten and rebuild it
 * recursively.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategorySourceModel() : Parcelable {

    @Expose
    @SerializedName("child")
    var child: ArrayList<CategorySourceModel>? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    /**
     * The fields are read in the order id, name, image, level, child. Any change must be made here and in
     * writeToParcel together.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        image = parcel.readString()
        level = parcel.readValue(Int::class.java.classLoader) as? Int
        // Each child is rebuilt by this same constructor, which reads that child's own list in
        // turn, so the tree is restored depth-first. For example, a root with two children, the
        // first of which has one grandchild, is read as: root fields, count 2, child one fields,
        // count 1, grandchild fields, grandchild list, child two fields, child two list.
        child = parcel.createTypedArrayList(CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeValue(level)
        // writeTypedList calls writeToParcel on each child, which produces the nested layout that
        // the constructor expects.
        parcel.writeTypedList(child)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategorySourceModel> {
        override fun createFromParcel(parcel: Parcel): CategorySourceModel {
            return CategorySourceModel(parcel)
        }

        override fun newArray(size: Int): Array<CategorySourceModel?> {
            return arrayOfNulls(size)
        }
    }
}
