/*
 * Creates ClickableSpans that run a lambda on tap and draw no underline.
 */
package xyz.valrovik.user.ui.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

inline fun clickableSpan(crossinline action: () -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(view: View) {
            action()
        }

        override fun updateDrawState(ds: TextPaint) {
            // Super keeps the default link styling, and only the underline is then turned off.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

    }
}
