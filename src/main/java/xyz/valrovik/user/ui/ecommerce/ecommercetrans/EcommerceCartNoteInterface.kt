/*
 * Callback for a tap on a cart note's remove control.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import xyz.valrovik.common.models.ecommerce.ChangeNoteModel

interface EcommerceCartNoteInterface {
    fun onRemoveNoteClick(changeNoteModel: ChangeNoteModel)
}
