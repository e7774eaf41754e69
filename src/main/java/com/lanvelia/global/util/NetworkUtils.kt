package com.lanvelia.global.util

import android.content.Context
import android.net.ConnectivityManager
import com.lanvelia.global.GlobalContext

/**
 * The app's one network helper, over the system's ConnectivityManager.
 */
object NetworkUtils {

    /**
     * Whether the active network is connected; without a context the app context is asked.
     */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = (context ?: GlobalContext.getContext())
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
