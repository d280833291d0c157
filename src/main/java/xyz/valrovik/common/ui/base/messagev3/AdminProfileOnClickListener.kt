/*
 * A single shared click listener whose handler ignores the clicked view.
 */
package xyz.valrovik.common.ui.base.messagev3

import android.view.View

internal object AdminProfileOnClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }

}
