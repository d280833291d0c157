/*
 * One slide menu entry: position, label, drawable resource id and checked state.
 */
package xyz.valrovik.user.ui.slidemenu

class SlideMenuModel(var menuPosition: Int, var menuText: String, var menuDrawable: Int, var isCheck: Boolean)
