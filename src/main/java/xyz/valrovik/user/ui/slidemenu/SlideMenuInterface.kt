/*
 * Callback the slide menu adapter calls when a menu row is tapped.
 */
package xyz.valrovik.user.ui.slidemenu

interface SlideMenuInterface {
    fun onMenuItemClick(slideMenuModel: SlideMenuModel)
}
