/*
 * Stand-in for the Wi-Fi report module's dialog: a plain placeholder with one line that says the
 * report is being prepared; closing it (back or outside) reports a cancel to the listener.
 */
package common.wifi.report.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import common.wifi.report.listener.WifiReportDialogListener

class WifiReportDialog(activity: Activity) : Dialog(activity) {

    private var listener: WifiReportDialogListener? = null

    init {
        setContentView(TextView(activity).apply {
            text = "报告生成中，24小时后来看看喔~"
            textSize = 16f
            setPadding(48, 48, 48, 48)
        })
        setOnCancelListener { listener?.onResult(true) }
    }

    fun setOnActionListener(listener: WifiReportDialogListener) {
        this.listener = listener
    }
}
