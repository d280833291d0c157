/*
 * Click listener that dismisses its Dialog on any click, whichever view fired.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.app.Dialog
import android.view.View

internal class ConfirmDeleteCartDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
