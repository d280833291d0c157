package xyz.valrovik.utility.util

import android.content.Context
import android.net.ConnectivityManager

object SystemUtil {

    /**
     * True when the device has a connected network.
     */
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when there is no default network, which reads as offline. The call is deprecated,
        // hence the suppression.
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
