/*
 * Click listener that closes the dialog passed to its constructor when tapped.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
