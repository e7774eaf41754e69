/*
 * Stand-in for the money SDK's withdrawal amounts (backend). Rules: the amounts are AMOUNTS
 * (yuan). The first is the new-user tier: until the user's first withdrawal ("key_withdraw_count"
 * in the store is 0) it has fewFlag 1 and needs NEW_USER_WAIT_S seconds of play; afterwards it is
 * open like the others (fewFlag 0, duration 0). The presenter hands itself to the view when made;
 * answers come on the main thread (posted).
 */
package com.lanvelia.balance

import com.lanvelia.data.AmountType
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper

class BalancePresenterImpl(private val view: BalanceView) : BalancePresenter {

    init {
        view.setPresenter(this)
    }

    override fun requestBalance(userKey: String, appVersion: String, versionName: String, installVersion: String) {
        LogUtil.info(TAG, "amounts for $userKey, app $appVersion/$versionName, install $installVersion")
        val newUser = SpManager.getInt(KEY_WITHDRAW_COUNT, 0) == 0
        val list = AMOUNTS.mapIndexed { index, amount ->
            if (index == 0 && newUser) AmountType(amount, 1, NEW_USER_WAIT_S) else AmountType(amount, 0, 0)
        }
        MainThreadHelper.postDelayed(0L) { view.onAmountTypes(list) }
    }

    companion object {
        const val KEY_WITHDRAW_COUNT = "key_withdraw_count"
        val AMOUNTS = listOf(0.3, 1.0, 5.0)
        const val NEW_USER_WAIT_S = 10 * 60
        private const val TAG = "Balance"
    }
}
