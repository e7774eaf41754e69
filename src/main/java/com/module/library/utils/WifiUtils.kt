package com.module.library.utils

import android.net.wifi.WifiManager

/**
 * The app's one Wi-Fi helper.
 */
object WifiUtils {

    /** What WifiInfo reports when it knows no network. */
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * The SSID of the network Wi-Fi is connected to, without the quotes WifiInfo puts around a
     * UTF-8 name; null when there is none.
     */
    @JvmStatic
    fun getConnectedSsid(wifiManager: WifiManager?): String? {
        @Suppress("DEPRECATION")
        var ssid = wifiManager?.connectionInfo?.ssid ?: return null
        if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        return if (ssid.isEmpty() || ssid == UNKNOWN_SSID) null else ssid
    }
}
