/*
 * Click callback that reports a category tile's adapter position to the screen hosting the
 * adapter.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

interface CategoryInterface {
    fun onItemClick(position: Int)
}
