/*
 * Stand-in for the money SDK's sign-in service (backend) and its dialogs. Rules: the days signed
 * in a row are kept as "key_sign_days" and the last sign-in day (its start, ms) as
 * "key_sign_last_day". Today can be signed while the last sign-in was before today; a sign-in the
 * day after the last one adds a day, any later one starts again at 1, and it books SIGN_AWARD
 * coins (BalanceManager.credit). The status answers come on the main thread (posted). The auto
 * dialog shows only while today can be signed; the dialog on request always shows.
 */
package com.lanvelia.sign

import android.app.Activity
import android.app.Dialog
import com.lanvelia.balance.BalanceManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.LogUtil
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.utils.MainThreadHelper

class SignManager private constructor() {

    interface OnSignStatusListener {
        fun onStatus(signDays: Int, signStatus: SignStatus)
    }

    private fun days(): Int = SpManager.getInt(KEY_DAYS, 0)

    private fun status(): SignStatus =
        if (SpManager.getLong(KEY_LAST_DAY, 0L) < TimeUtil.getTodayStart()) SignStatus.CanSignIn else SignStatus.SignedIn

    fun querySignStatus(listener: OnSignStatusListener) {
        val days = days()
        val status = status()
        MainThreadHelper.postDelayed(0L) { listener.onStatus(days, status) }
    }

    fun getLogTag(): String = TAG

    fun showAutoSignDialog(activity: Activity, listener: SignDialog.OnUpdateListener): Dialog? =
        if (status() == SignStatus.CanSignIn) showSignDialog(activity, listener) else null

    fun showSignDialog(activity: Activity, listener: SignDialog.OnUpdateListener): Dialog? {
        if (!ActivityUtil.isAlive(activity)) {
            return null
        }
        return SignDialog(activity, days(), status(), listener).also { it.show() }
    }

    /** Signs today in; the callback hears the coins booked. A second sign-in today does nothing. */
    fun signIn(callback: (Int) -> Unit) {
        if (status() != SignStatus.CanSignIn) {
            return
        }
        val today = TimeUtil.getTodayStart()
        val last = SpManager.getLong(KEY_LAST_DAY, 0L)
        val days = if (last >= today - TimeUtil.DAY) days() + 1 else 1
        SpManager.putInt(KEY_DAYS, days)
        SpManager.putLong(KEY_LAST_DAY, today)
        BalanceManager.credit(SIGN_AWARD)
        LogUtil.info(TAG, "signed in, $days days")
        MainThreadHelper.postDelayed(0L) { callback(SIGN_AWARD) }
    }

    companion object {
        const val KEY_DAYS = "key_sign_days"
        const val KEY_LAST_DAY = "key_sign_last_day"
        const val SIGN_AWARD = 100
        private const val TAG = "Sign"
        private val instance = SignManager()

        @JvmStatic
        fun getInstance(): SignManager = instance
    }
}
