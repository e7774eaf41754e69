/*
 * Stand-in for the Wi-Fi report module's dialog: a plain dialog; closing it (back or outside)
 * reports a cancel to the listener.
 */
package common.wifi.report.dialog

import android.app.Activity
import android.app.Dialog
import common.wifi.report.listener.WifiReportDialogListener

class WifiReportDialog(activity: Activity) : Dialog(activity) {

    private var listener: WifiReportDialogListener? = null

    init {
        setOnCancelListener { listener?.onResult(true) }
    }

    fun setOnActionListener(listener: WifiReportDialogListener) {
        this.listener = listener
    }
}
