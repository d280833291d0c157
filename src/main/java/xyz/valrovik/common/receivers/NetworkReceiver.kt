/*
 * Turns each broadcast it receives into a sticky EventBus event by checking SystemUtil.isOnline at
 * that moment, without reading the intent. postSticky keeps the last event of each type, so
 * subscribers that register later still receive it.
 */
package xyz.valrovik.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import xyz.valrovik.common.events.NetworkConnectEvent
import xyz.valrovik.common.events.NetworkDisconnectEvent
import xyz.valrovik.utility.util.SystemUtil

class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive: change network")
        if (SystemUtil.isOnline(context)) {
            Timber.d("onReceive: online")
            EventBus.getDefault().postSticky(NetworkConnectEvent())
        } else {
            Timber.d("onReceive: offline")
            EventBus.getDefault().postSticky(NetworkDisconnectEvent())
        }
    }
}
