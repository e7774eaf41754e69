package com.lanvelia.global.util

import android.content.Context
import android.net.ConnectivityManager
import com.lanvelia.global.GlobalContext

/**
 * The app's one network helper, over ConnectivityManager of the passed context, or of the
 * application context when none is passed.
 */
object NetworkUtils {

    /**
     * true when some network (Wi-Fi, mobile, ...) is connected.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = (context ?: GlobalContext.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
