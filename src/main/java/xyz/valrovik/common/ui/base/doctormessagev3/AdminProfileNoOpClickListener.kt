/*
 * Shared click listener that ignores every click it receives.
 */
package xyz.valrovik.common.ui.base.doctormessagev3

import android.view.View

object AdminProfileNoOpClickListener : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        // Do nothing
    }
}
