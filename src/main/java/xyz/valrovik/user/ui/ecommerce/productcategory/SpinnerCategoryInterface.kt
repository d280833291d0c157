/*
 * Callback that passes a clicked item's position to onItemClick.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory

interface SpinnerCategoryInterface {
    fun onItemClick(position: Int)
}
