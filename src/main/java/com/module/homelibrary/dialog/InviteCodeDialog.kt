/*
 * Builds the invite-code dialog in code. An EditText is added to the DialogViews column before the
 * buttons and setContent. Each of the two buttons tells the optional listener first and then
 * dismisses the dialog.
 */
package com.module.homelibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import com.lanvelia.view.DialogViews
import com.module.homelibrary.R

/**
 * The invite-code input: submit hands the trimmed code to the listener and closes the dialog;
 * close closes it.
 */
class InviteCodeDialog(activity: Activity) : Dialog(activity) {

    interface OnSubmitListener {
        fun onSubmit(mInviteCode: String)
        fun onCloseClick()
    }

    /**
     * Null until setOnSubmitListener is called; without a listener, both buttons only close the
     * dialog.
     */
    private var listener: OnSubmitListener? = null

    init {
        val views = DialogViews(this)
        val input = EditText(activity).apply {
            id = DialogViews.INPUT
            setHint(R.string.home_invite_hint)
            setSingleLine()
        }
        views.column.addView(input)
        views.button(DialogViews.OK, activity.getString(R.string.home_invite_submit)) {
            // The input is trimmed, so " AB12 " reaches the listener as "AB12", and a blank input
            // arrives as an empty string.
            listener?.onSubmit(input.text.toString().trim())
            dismiss()
        }
        views.button(DialogViews.CLOSE, activity.getString(R.string.home_dialog_close)) {
            listener?.onCloseClick()
            dismiss()
        }
        views.setContent()
    }

    fun setOnSubmitListener(listener: OnSubmitListener) {
        this.listener = listener
    }
}
