/*
 * Wraps WifiManager's deprecated configuration calls and ScanResult parsing. The SSID helpers
 * strip or add the quotes WifiManager uses around names. getSecurityType reads the capabilities
 * string. createConfig removes a saved configuration before building a new one. With a null
 * WifiManager, lookups find nothing and removal does nothing, but createConfig still builds its
 * configuration.
 */
package com.module.library.utils

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.lanvelia.global.util.NetworkUtils

/**
 * The app's one Wi-Fi helper.
 */
@Suppress("DEPRECATION")
object WifiUtils {

    /** What WifiInfo reports when it knows no network. */
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /** Security types: 0 is an open network, anything else needs credentials. */
    const val SECURITY_NONE = 0
    const val SECURITY_WEP = 1
    const val SECURITY_PSK = 2
    const val SECURITY_EAP = 3

    /**
     * The SSID of the network Wi-Fi is connected to, without the quotes WifiInfo puts around a
     * UTF-8 name; null when there is none.
     */
    @JvmStatic
    fun getConnectedSsid(wifiManager: WifiManager?): String? {
        // A connected "Home" reported with quotes becomes Home; a name reported without quotes
        // stays as it is.
        var ssid = wifiManager?.connectionInfo?.ssid ?: return null
        // The length check keeps a lone quote character from being cut into an invalid range. Two
        // quotes alone become an empty name, which returns null.
        if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        return if (ssid.isEmpty() || ssid == UNKNOWN_SSID) null else ssid
    }

    /**
     * The security type the scan's capabilities announce (SAE and PSK both count as PSK).
     */
    @JvmStatic
    fun getSecurityType(result: ScanResult): Int {
        val capabilities = result.capabilities ?: return SECURITY_NONE
        // Order decides mixed strings: WEP wins over PSK, and PSK or SAE wins over EAP.
        // [WPA2-PSK-CCMP][ESS] gives SECURITY_PSK, [WPA2-EAP-CCMP][ESS] gives SECURITY_EAP, and
        // [ESS] alone gives SECURITY_NONE.
        return when {
            capabilities.contains("WEP") -> SECURITY_WEP
            capabilities.contains("PSK") || capabilities.contains("SAE") -> SECURITY_PSK
            capabilities.contains("EAP") -> SECURITY_EAP
            else -> SECURITY_NONE
        }
    }

    @JvmStatic
    fun isWifiEnabled(wifiManager: WifiManager?): Boolean = wifiManager?.isWifiEnabled == true

    /**
     * A null context yields a null manager and so false.
     */
    @JvmStatic
    fun isWifiEnabled(context: Context?): Boolean =
        isWifiEnabled(context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?)

    /**
     * The saved configuration of the scanned network, or null when none is saved.
     */
    @JvmStatic
    fun getConfiguredNetwork(wifiManager: WifiManager?, result: ScanResult?): WifiConfiguration? {
        // A null scan result, or one with a null SSID, finds nothing.
        val ssid = result?.SSID ?: return null
        return configurationOf(wifiManager, ssid)
    }

    /**
     * A configuration for the SSID: no key management when open, otherwise WPA-PSK with the
     * password. A configuration saved earlier for the same SSID is removed first, so the new one
     * is the one that gets added and enabled.
     */
    @JvmStatic
    fun createConfig(wifiManager: WifiManager?, ssid: String, password: String, open: Boolean): WifiConfiguration {
        configurationOf(wifiManager, ssid)?.let { removeNetwork(wifiManager, it.networkId) }
        val config = WifiConfiguration()
        // WifiConfiguration takes the SSID in quotes, so Home is stored as "Home", the same form
        // configurationOf matches against.
        config.SSID = "\"" + ssid + "\""
        if (open) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            // The password is quoted the same way, which marks it as a passphrase rather than a
            // hex key.
            config.preSharedKey = "\"" + password + "\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        return config
    }

    /**
     * Another name for getConfiguredNetwork, for callers holding a non-null scan result.
     */
    @JvmStatic
    fun findConfiguration(wifiManager: WifiManager?, result: ScanResult): WifiConfiguration? =
        getConfiguredNetwork(wifiManager, result)

    /**
     * createConfig by whether the network is secured: an unsecured one gets an open configuration
     * (the password unused), a secured one WPA-PSK with the password.
     */
    @JvmStatic
    fun createWifiConfiguration(wifiManager: WifiManager?, ssid: String, password: String, secured: Boolean): WifiConfiguration =
        createConfig(wifiManager, ssid, password, !secured)

    @JvmStatic
    fun removeNetwork(wifiManager: WifiManager?, networkId: Int) {
        // With a null manager nothing is removed.
        wifiManager?.removeNetwork(networkId)
    }

    /**
     * A speed test needs a connected network.
     */
    @JvmStatic
    fun isSpeedTestAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    /**
     * Gives the same answer as isSpeedTestAvailable, since both ask NetworkUtils.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    /**
     * Returns the first saved entry whose SSID equals the quoted name; a null manager or a null
     * configured list yields null.
     */
    private fun configurationOf(wifiManager: WifiManager?, ssid: String): WifiConfiguration? =
        wifiManager?.configuredNetworks?.firstOrNull { it.SSID == "\"" + ssid + "\"" }
}
