/*
 * Holds one blog entry's text fields, view counter, promotion flag and lists, filled by Gson from
 * JSON. The Parcel constructor and writeToParcel share a fixed field order that differs from the
 * declaration order, so the two methods must be edited together.
 */
package xyz.valrovik.user.models.ecommerce

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BlogSourceModel() : Parcelable {

    @SerializedName(value = "picture")
    @Expose
    var picture: ArrayList<String>? = null

    @SerializedName(value = "banner")
    @Expose
    var banner: String? = null

    @SerializedName(value = "blogDate")
    @Expose
    var blogDate: String? = null

    @SerializedName(value = "content")
    @Expose
    var content: String? = null

    @SerializedName(value = "iframe")
    @Expose
    var iframe: String? = null

    @SerializedName(value = "views")
    @Expose
    var views: Long? = null

    @SerializedName(value = "category")
    @Expose
    var category: String? = null

    @SerializedName(value = "description")
    @Expose
    var description: String? = null

    /**
     * Gson maps a JSON true or false here. If the key is absent, the property stays null.
     */
    @SerializedName(value = "isPromote")
    @Expose
    var isPromote: Boolean? = null

    @SerializedName(value = "slug")
    @Expose
    var slug: String? = null

    @SerializedName(value = "title")
    @Expose
    var title: String? = null

    @SerializedName(value = "tags")
    @Expose
    var tags: ArrayList<BlogTagsModel>? = null

    /**
     * Reads follow writeToParcel's order, not the declaration order. Here category is read before
     * iframe because it is written before iframe. Swapping them on one side only would put the
     * category text into iframe and the iframe text into category.
     */
    constructor(parcel: Parcel) : this() {
        banner = parcel.readString()
        blogDate = parcel.readString()
        content = parcel.readString()
        category = parcel.readString()
        iframe = parcel.readString()
        // views is a Long written with writeValue, so counts beyond the Int range keep their value
        // and a null count stays null.
        views = parcel.readValue(Long::class.java.classLoader) as? Long
        description = parcel.readString()
        // Reading the Boolean through readValue keeps three states: true, false, or null when
        // isPromote was absent.
        isPromote = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        slug = parcel.readString()
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(banner)
        parcel.writeString(blogDate)
        parcel.writeString(content)
        parcel.writeString(category)
        parcel.writeString(iframe)
        parcel.writeValue(views)
        parcel.writeString(description)
        parcel.writeValue(isPromote)
        parcel.writeString(slug)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlogSourceModel> {
        override fun createFromParcel(parcel: Parcel): BlogSourceModel {
            return BlogSourceModel(parcel)
        }

        override fun newArray(size: Int): Array<BlogSourceModel?> {
            return arrayOfNulls(size)
        }
    }

}
