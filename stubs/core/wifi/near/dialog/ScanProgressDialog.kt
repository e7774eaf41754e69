/*
 * Stand-in for the maker's UI module's scan progress dialog: a spinning progress bar until
 * finishScan closes it.
 */
package core.wifi.near.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class ScanProgressDialog(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
    }

    fun finishScan() {
        if (isShowing) {
            dismiss()
        }
    }
}
