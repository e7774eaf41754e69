/*
 * Builds its rows once from the day count and status, so a changed status needs a new dialog. A
 * sign-in tap goes to SignManager, and its callback updates the listener, closes this dialog and
 * then opens the gold reward dialog.
 */
package com.lanvelia.sign

import android.app.Activity
import android.app.Dialog
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.LogUtil
import com.lanvelia.view.DialogViews
import com.lanvelia.view.SignGoldRewardDialog
import com.module.homelibrary.R

/**
 * The sign-in dialog: the days signed in so far and, while today is open, the sign-in button. A
 * sign-in updates the listener, closes the dialog and shows the day's award.
 */
class SignDialog(private val activity: Activity, signDays: Int, status: SignStatus, private val listener: OnUpdateListener) : Dialog(activity) {

    /**
     * Told once per finished sign-in, before this dialog is dismissed, so the caller can refresh
     * its own sign state.
     */
    interface OnUpdateListener {
        fun onUpdate()
    }

    init {
        val views = DialogViews(this)
        views.text(DialogViews.TEXT, activity.getString(R.string.home_sign_days, signDays))
        // Only CanSignIn gets a sign-in button; otherwise a plain label without an id says today
        // is already signed.
        if (status == SignStatus.CanSignIn) {
            views.button(DialogViews.OK, activity.getString(R.string.home_sign_in)) { signIn() }
        } else {
            views.text(android.view.View.NO_ID, activity.getString(R.string.home_signed))
        }
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_close)) { dismiss() }
        views.setContent()
    }

    private fun signIn() {
        SignManager.getInstance().signIn { award ->
            listener.onUpdate()
            dismiss()
            // The reward dialog needs a live activity; if the activity has finished meanwhile, the
            // award is not shown.
            if (ActivityUtil.isAlive(activity)) {
                SignGoldRewardDialog(activity, award).show()
            }
        }
    }

    /** The dialog opens no screen for a result, so a result that comes back is only logged. */
    fun handleActivityResult(activity: Activity, requestCode: Int) {
        LogUtil.info(SignManager.getInstance().getLogTag(), "result $requestCode for ${activity.localClassName}")
    }

    fun release() {
        if (isShowing) {
            dismiss()
        }
    }
}
