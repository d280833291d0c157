/*
 * Executor that posts each command to the main looper, so it runs later on the Android main
 * thread.
 */
package xyz.valrovik.common.ui.base.message.pagedlist

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor

class UiThreadExecutor : Executor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
