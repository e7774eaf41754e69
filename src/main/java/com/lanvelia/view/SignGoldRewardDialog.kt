/*
 * Shows the day's sign-in award in a dialog built through DialogViews: one text with the award
 * filled into its string, and one button that only dismisses it. Activity results passed to it are
 * logged and change nothing.
 */
package com.lanvelia.view

import android.app.Activity
import android.app.Dialog
import com.lanvelia.global.util.LogUtil
import com.module.homelibrary.R

/**
 * The sign-in award dialog: the coins the day's sign-in earned, closed by its button.
 */
class SignGoldRewardDialog(activity: Activity, award: Int) : Dialog(activity) {

    init {
        val views = DialogViews(this)
        // The award number is the home_sign_award string's format argument, e.g. 50 for a 50-coin
        // sign-in.
        views.text(DialogViews.TEXT, activity.getString(R.string.home_sign_award, award))
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_ok)) { dismiss() }
        views.setContent()
    }

    /** The dialog opens no screen for a result, so a result that comes back is only logged. */
    fun handleActivityResult(activity: Activity, requestCode: Int) {
        LogUtil.info("SignDialog", "result $requestCode for ${activity.localClassName}")
    }
}
