package com.lanvelia.balance

/**
 * Asks the backend for the withdrawal amounts open to the user.
 */
interface BalancePresenter {
    fun requestBalance(userKey: String, appVersion: String, versionName: String, installVersion: String)
}
