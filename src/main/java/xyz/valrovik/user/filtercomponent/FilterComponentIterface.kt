/*
 * Callback that FilterComponent.setData calls after it stores each new string.
 */
package xyz.valrovik.user.filtercomponent

interface FilterComponentIterface {
    fun onDataChange(data: String)
}
