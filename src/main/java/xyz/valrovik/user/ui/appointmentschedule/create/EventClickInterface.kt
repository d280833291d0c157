/*
 * Callbacks for row actions (select, update, cancel, delete), each given the row's position.
 */
package xyz.valrovik.user.ui.appointmentschedule.create

interface EventClickInterface {
    fun onItemClicked(position: Int)
    fun onItemUpdateClicked(position: Int)
    fun onItemCancelClicked(position: Int)
    fun onItemDeleteClicked(position: Int)
}
