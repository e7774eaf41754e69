package com.lanvelia.newuser

import android.app.Activity
import android.app.Dialog
import com.lanvelia.data.ReportReturn
import com.lanvelia.view.DialogViews
import com.module.homelibrary.R

/**
 * The new-user red packet: its cash, its text and the minutes until it can be withdrawn, with
 * accept and close (each closes the dialog) and the user agreement and privacy links.
 */
class NewUserDialog(activity: Activity, reportReturn: ReportReturn, description: String?, minutes: String) : Dialog(activity) {

    interface OnActionListener {
        fun onAccept()
        fun onUserAgreement()
        fun onPrivacy()
        fun onCloseClick()
    }

    private var listener: OnActionListener? = null

    init {
        val views = DialogViews(this)
        views.text(DialogViews.TEXT, activity.getString(R.string.home_new_user_award, reportReturn.awardCash))
        description?.let { views.text(android.view.View.NO_ID, it) }
        views.text(android.view.View.NO_ID, activity.getString(R.string.home_new_user_minutes, minutes))
        views.button(DialogViews.OK, activity.getString(R.string.home_new_user_accept)) {
            listener?.onAccept()
            dismiss()
        }
        views.button(DialogViews.AGREEMENT, activity.getString(R.string.home_new_user_agreement)) { listener?.onUserAgreement() }
        views.button(DialogViews.PRIVACY, activity.getString(R.string.home_new_user_privacy)) { listener?.onPrivacy() }
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_close)) {
            listener?.onCloseClick()
            dismiss()
        }
        views.setContent()
        setCancelable(false)
    }

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }
}
