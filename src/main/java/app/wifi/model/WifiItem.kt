package app.wifi.model

import android.net.wifi.ScanResult

/**
 * One nearby Wi-Fi network as the free-WiFi list shows it. The app's one Wi-Fi item: the list
 * fragment, its adapter and the connect dialogs pass the same instances around.
 *
 * [kind] orders the list (ascending): see [Kind]. [scanResult] is fixed at creation, so callers
 * may smart-cast it; when present its SSID is the label shown, otherwise [ssid].
 */
class WifiItem(
    val ssid: String,
    val kind: Int,
    val scanResult: ScanResult?,
    val isVip: Boolean = false
) {

    /** The label when no scan result is at hand. */
    val displayName: String
        get() = ssid

    /** Set by the list each time it refreshes from the current connection. */
    var isConnected: Boolean = false

    /** Picked for free connection; once set the list does not clear it. */
    var recommended: Boolean = false

    /** Connection success rate in percent, shown on recommended rows. */
    var successRate: Int = 0

    /** Kinds in list order: open networks first, then weak ones, then secured ones. */
    object Kind {
        fun open(): Int = 0

        fun weak(): Int = 1

        fun secure(): Int = 2
    }
}
