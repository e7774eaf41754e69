/*
 * Keeps a network's identity (ssid, kind, scanResult, isVip) fixed and its display state (level,
 * connection, recommendation, success rate) mutable, so the list can update a row in place instead
 * of rebuilding it. The primary constructor leaves that state at 0 or false, and the secondary one
 * presets level, connection and success rate. name, displayName and type are read-only aliases
 * computed on each read, with no storage of their own. Kind values run 0, 1 and 2, and
 * TYPE_RECOMMEND is 3.
 */
package app.wifi.model

import android.net.wifi.ScanResult

/**
 * One nearby Wi-Fi network as the free-WiFi list shows it. The app's one Wi-Fi item: the list
 * fragment, its adapter and the connect dialogs pass the same instances around.
 *
 * [kind] (also [type]) orders the list (ascending): see [Kind] and the TYPE_ constants.
 * [scanResult] is fixed at creation, so callers may smart-cast it; when present its SSID is the
 * label shown, otherwise [ssid].
 */
class WifiItem(
    val ssid: String,
    val kind: Int,
    val scanResult: ScanResult?,
    val isVip: Boolean = false
) {

    /**
     * The form the free-WiFi list uses for the rows it makes up: [level] is the signal level,
     * [connected] and [successRate] preset what the list would otherwise set.
     */
    constructor(
        ssid: String,
        kind: Int,
        scanResult: ScanResult?,
        level: Int,
        connected: Boolean,
        isVip: Boolean,
        successRate: Int
    ) : this(ssid, kind, scanResult, isVip) {
        // Runs after the primary constructor, so these assignments overwrite its defaults with the
        // caller's values.
        this.level = level
        this.isConnected = connected
        this.successRate = successRate
    }

    /** The same label as [ssid]. */
    val name: String
        get() = ssid

    /** The same value as [kind]: one of the TYPE_ constants. */
    val type: Int
        get() = kind

    /**
     * True only for kind 2; weak (1) and recommended (3) rows report false.
     */
    val isSecured: Boolean
        get() = kind == TYPE_SECURED

    /** Signal level; 0 when the item was not built from a scan. */
    var level: Int = 0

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
        fun open(): Int = TYPE_OPEN

        /**
         * 1 has no named constant; it is chosen to sort between open and secured.
         */
        fun weak(): Int = 1

        fun secure(): Int = TYPE_SECURED
    }

    companion object {
        const val TYPE_OPEN = 0

        const val TYPE_SECURED = 2

        /** Rows the list recommends without a scan result; they sort after the scanned ones. */
        const val TYPE_RECOMMEND = 3
    }
}
