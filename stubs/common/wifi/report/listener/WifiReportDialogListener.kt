/*
 * Stand-in for the Wi-Fi report module's dialog listener.
 */
package common.wifi.report.listener

interface WifiReportDialogListener {
    fun onResult(isCanceled: Boolean)
}
