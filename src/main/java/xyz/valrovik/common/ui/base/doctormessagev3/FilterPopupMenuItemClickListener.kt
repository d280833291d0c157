/*
 * Shared popup-menu handler that reports the doctor-info and re-order items as handled without
 * acting on them.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import xyz.valrovik.common.R

object FilterPopupMenuItemClickListener : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
       return when (item.itemId) {
            R.id.menu_doctor_info, R.id.menu_re_order -> {

                true
            }
            else -> {
                 // Returning false leaves any other item to default menu handling.
                 false
            }
        }
    }
}
