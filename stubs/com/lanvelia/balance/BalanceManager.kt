/*
 * Stand-in for the money SDK's balance (backend). Rules: the account's coins are kept in the store
 * as "key_coin_balance"; the backend's awards book coins there (credit). The SDK holds the balance
 * it last fetched: refresh fetches the booked coins into the LiveData (on the main thread), and
 * getCoin answers the last fetched coins (0 before the first fetch).
 */
package com.lanvelia.balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvelia.global.sp.SpManager
import com.lanvelia.utils.MainThreadHelper

object BalanceManager {

    const val KEY_COINS = "key_coin_balance"

    private val balance = MutableLiveData<BalanceData>()

    @JvmStatic
    fun getBalanceLiveData(): LiveData<BalanceData> = balance

    @JvmStatic
    fun refresh() = MainThreadHelper.runOnMainThread { balance.value = BalanceData(SpManager.getInt(KEY_COINS, 0)) }

    @JvmStatic
    fun getCoin(): Int = balance.value?.coin ?: 0

    /** Books coins to the account; the held balance changes with the next refresh. */
    @JvmStatic
    fun credit(coins: Int) = SpManager.putInt(KEY_COINS, SpManager.getInt(KEY_COINS, 0) + coins)
}
