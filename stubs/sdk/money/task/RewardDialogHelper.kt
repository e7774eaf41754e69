/*
 * Stand-in for the money SDK's reward dialog: the app's plain reward dialog with the coins won.
 * Doubling needs the double ad (info.double_id), and no ad fills, so it is never offered. Closing
 * the dialog reports onClosed, then onDismissed.
 */
package sdk.money.task

import android.app.Activity
import android.app.Dialog
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import common.sdk.dialog.reward.RewardDialogBuilder

object RewardDialogHelper {

    interface Callback {
        fun onCoinsChanged(coins: Int)
        fun onDoubleResult(success: Boolean)
        fun onClosed()
        fun onDismissed()
    }

    fun show(activity: Activity, task: Task, info: AdInfo, result: ReportReturn, callback: Callback): Dialog {
        val dialog = RewardDialogBuilder(activity).setCoins(result.awardAmount).build()
        dialog.setOnDismissListener {
            callback.onClosed()
            callback.onDismissed()
        }
        dialog.show()
        return dialog
    }
}
