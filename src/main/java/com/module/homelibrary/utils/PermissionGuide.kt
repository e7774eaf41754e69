/*
 * One shared guide for ACTIVITY_RECOGNITION. requestAuthorization stores the callback. It then
 * either posts done at once or shows a tip through WarmTipManager whose Next button starts the
 * system request. done hands the callback its single onAuthorized, whatever the answer.
 * isTipShowing and isNextStepShowing tell callers which step is open, and release drops
 * everything.
 */
package com.module.homelibrary.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import com.lanvelia.global.util.PermissionUtils
import com.lanvelia.manager.WarmTipManager
import com.lanvelia.utils.MainThreadHelper
import com.lanvelia.view.DialogViews
import com.module.homelibrary.R

/**
 * Guides the user to the step counter's permission. Held already, the guide is done at once;
 * otherwise a warm tip explains it, its next step asks the system, and the guide is done once the
 * system answered, granted or not. Done, the callback hears onAuthorized (once).
 */
class PermissionGuide private constructor() {

    interface Callback {
        fun onAuthorized()
    }

    /**
     * Holds one pending callback at a time. A new request replaces the one waiting, and the
     * replaced callback never hears onAuthorized.
     */
    private var callback: Callback? = null
    private var tip: Dialog? = null
    /**
     * True only between the system request being made and its answer.
     */
    private var nextStepShowing = false

    fun requestAuthorization(activity: Activity, callback: Callback) {
        this.callback = callback
        if (PERMISSIONS.all { PermissionUtils.hasPermission(activity, it) }) {
            MainThreadHelper.postDelayed(0L) { done() }
            return
        }
        val dialog = Dialog(activity)
        val views = DialogViews(dialog)
        views.text(DialogViews.TEXT, activity.getString(R.string.home_guide_title))
        views.text(android.view.View.NO_ID, activity.getString(R.string.home_guide_message))
        views.button(DialogViews.OK, activity.getString(R.string.home_guide_next)) {
            dialog.dismiss()
            // Set before the request, so isNextStepShowing already reads true while the system
            // prompt is up.
            nextStepShowing = true
            PermissionUtils.requestPermissions(activity, PERMISSIONS, object : PermissionUtils.OnResultListener {
                override fun onResult(permissions: Array<String>?, grantResults: IntArray?) {
                    nextStepShowing = false
                    // A denial ends the guide just as a grant does; the results are not inspected.
                    done()
                }
            })
        }
        views.setContent()
        // Not cancelable, so Next is the only way onward from the tip.
        dialog.setCancelable(false)
        tip = dialog
        WarmTipManager.getInstance().show(dialog)
    }

    private fun done() {
        // The callback is taken and cleared before it is called. A second done, such as one after
        // release or a repeated answer, finds null and returns, so onAuthorized comes at most once
        // per request.
        val current = callback ?: return
        callback = null
        current.onAuthorized()
    }

    fun isTipShowing(): Boolean = tip?.isShowing == true

    fun isNextStepShowing(): Boolean = nextStepShowing

    fun release() {
        // Dismisses a tip that is still showing and clears the step flag. A system answer that
        // arrives later reaches done with no callback and is dropped.
        tip?.dismiss()
        tip = null
        callback = null
        nextStepShowing = false
    }

    companion object {
        private val PERMISSIONS = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
        private val instance = PermissionGuide()

        @JvmStatic
        fun getInstance(): PermissionGuide = instance
    }
}
