/*
 * show adapts the Callback form to the Listener form of showRewardDialog, which does the work: it
 * refuses a finished activity, logs the task and ad ids, and shows a NormalGoldRewardDialog
 * holding the listener. From then on, the dialog's own lifecycle drives the listener.
 */
package com.lanvelia.task

import android.app.Activity
import android.app.Dialog
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.LogUtil
import com.lanvelia.view.NormalGoldRewardDialog

/**
 * Shows a task's coin award in the reward dialog; none over a finished activity. The money SDK's
 * sdk.money.task.RewardDialogHelper is this object: its Callback hears a close as onClosed, then
 * onDismissed.
 */
object RewardDialogHelper {

    /**
     * Heard from NormalGoldRewardDialog: onClose from its button, onShow on start, and onDismiss
     * when it stops.
     */
    interface Listener {
        fun onClose()
        fun onShow()
        fun onResult(result: Int)
        fun onDismiss(isMeetStandard: Boolean)
    }

    interface Callback {
        fun onCoinsChanged(coins: Int)
        fun onDoubleResult(success: Boolean)
        fun onClosed()
        fun onDismissed()
    }

    fun show(activity: Activity, task: Task, info: AdInfo, result: ReportReturn, callback: Callback): Dialog? =
        showRewardDialog(activity, task, info, result, object : Listener {
            override fun onClose() {}
            override fun onShow() {}
            override fun onResult(result: Int) {}
            override fun onDismiss(isMeetStandard: Boolean) {
                callback.onClosed()
                callback.onDismissed()
            }
        })

    @JvmStatic
    fun showRewardDialog(activity: Activity, task: Task, adInfo: AdInfo, reportReturn: ReportReturn): Dialog? =
        showRewardDialog(activity, task, adInfo, reportReturn, null)

    @JvmStatic
    fun showRewardDialog(activity: Activity, task: Task, adInfo: AdInfo, reportReturn: ReportReturn, listener: Listener?): Dialog? {
        // A null return means nothing was shown, and the listener or callback then hears nothing.
        if (!ActivityUtil.isAlive(activity)) {
            return null
        }
        LogUtil.info("RewardDialog", "task ${task.code}: +${reportReturn.awardAmount}, ads ${adInfo.dialog_id}/${adInfo.double_id}/${adInfo.rvideo_id}")
        return NormalGoldRewardDialog(activity, reportReturn, listener).also { it.show() }
    }
}
