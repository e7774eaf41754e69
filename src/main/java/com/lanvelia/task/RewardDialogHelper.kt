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
 * Shows a task's coin award in the reward dialog; none over a finished activity.
 */
object RewardDialogHelper {

    interface Listener {
        fun onClose()
        fun onShow()
        fun onResult(result: Int)
        fun onDismiss(isMeetStandard: Boolean)
    }

    @JvmStatic
    fun showRewardDialog(activity: Activity, task: Task, adInfo: AdInfo, reportReturn: ReportReturn): Dialog? =
        showRewardDialog(activity, task, adInfo, reportReturn, null)

    @JvmStatic
    fun showRewardDialog(activity: Activity, task: Task, adInfo: AdInfo, reportReturn: ReportReturn, listener: Listener?): Dialog? {
        if (!ActivityUtil.isAlive(activity)) {
            return null
        }
        LogUtil.info("RewardDialog", "task ${task.code}: +${reportReturn.awardAmount}, ads ${adInfo.dialog_id}/${adInfo.double_id}/${adInfo.rvideo_id}")
        return NormalGoldRewardDialog(activity, reportReturn, listener).also { it.show() }
    }
}
