/*
 * Keeps the latest filter string and passes each new value to the listener given to setData.
 */
package xyz.valrovik.user.filtercomponent

class FilterComponent {
    var mData: String = ""

    fun setData(filterInterface: FilterComponentIterface, data: String) {
        this.mData = data

        filterInterface.onDataChange(data)
    }
}
