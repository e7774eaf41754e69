/*
 * Builds its rows once from the report and ties the listener to the dialog lifecycle: onShow when
 * started, onDismiss(false) when stopped. A close tap therefore calls onClose, then
 * onDismiss(false).
 */
package com.lanvelia.view

import android.app.Activity
import android.app.Dialog
import com.lanvelia.data.ReportReturn
import com.lanvelia.global.util.LogUtil
import com.lanvelia.task.RewardDialogHelper
import com.module.homelibrary.R

/**
 * The coin award dialog: the coins won and the balance after them, closed by its button. The
 * listener hears it shown, closed and dismissed; no doubling video plays (none fills), so a dismiss
 * reports the standard as not met.
 */
class NormalGoldRewardDialog(
    activity: Activity,
    reportReturn: ReportReturn,
    private val listener: RewardDialogHelper.Listener?
) : Dialog(activity) {

    init {
        val views = DialogViews(this)
        views.text(DialogViews.TEXT, activity.getString(R.string.home_reward_award, reportReturn.awardAmount))
        views.text(android.view.View.NO_ID, activity.getString(R.string.home_reward_balance, reportReturn.currentAmount))
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_ok)) {
            listener?.onClose()
            dismiss()
        }
        views.setContent()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a dialog shown again reports onShow again.
        listener?.onShow()
    }

    override fun onStop() {
        super.onStop()
        // Always false here; any dismiss, including one that does not come from the button,
        // reaches this.
        listener?.onDismiss(false)
    }

    /** The dialog opens no screen for a result, so a result that comes back is only logged. */
    fun handleActivityResult(activity: Activity, requestCode: Int) {
        LogUtil.info(TAG, "result $requestCode for ${activity.localClassName}")
    }

    private companion object {
        const val TAG = "RewardDialog"
    }
}
