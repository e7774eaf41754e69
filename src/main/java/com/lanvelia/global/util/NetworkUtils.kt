package com.lanvelia.global.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.lanvelia.global.GlobalContext
import com.module.library.utils.WifiUtils
import java.io.IOException

/**
 * The app's one network helper: connection state, the active network, the Wi-Fi name, the
 * mobile network generation and the gateway latency. Without a context the app context is asked.
 */
object NetworkUtils {

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getActiveNetworkInfo(context: Context?): NetworkInfo? {
        val cm = (context ?: GlobalContext.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(context: Context?): Boolean = getActiveNetworkInfo(context)?.isConnected == true

    @JvmStatic
    fun isConnected(): Boolean = isConnected(null)

    /**
     * The SSID of the connected Wi-Fi, or null.
     */
    @JvmStatic
    fun getWifiName(wifiManager: WifiManager?): String? = WifiUtils.getConnectedSsid(wifiManager)

    /**
     * The generation of a mobile network subtype (TelephonyManager.NETWORK_TYPE_*): "2G" to "5G",
     * or "" when unknown.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getTypeName(subtype: Int): String = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
        TelephonyManager.NETWORK_TYPE_NR -> "5G"
        else -> ""
    }

    @JvmStatic
    fun getNetworkTypeName(subtype: Int): String = getTypeName(subtype)

    /**
     * The round trip in ms to the active network's gateway (the next hop of its default route),
     * from one reachability probe of at most a second; -1 when there is no gateway to probe or it
     * does not answer. It blocks, so it is called off the main thread.
     */
    @JvmStatic
    fun getPingLatency(): Long {
        val cm = GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return -1
        val network = cm.activeNetwork ?: return -1
        val gateway = cm.getLinkProperties(network)?.routes?.firstOrNull { it.isDefaultRoute && it.hasGateway() }?.gateway
            ?: return -1
        val start = System.nanoTime()
        return try {
            if (gateway.isReachable(1000)) (System.nanoTime() - start) / 1_000_000 else -1
        } catch (e: IOException) {
            -1
        }
    }

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = isConnected(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isConnected(context)
}
