package com.lanvelia.balance

/**
 * The user's balance in coins.
 */
data class BalanceData(val coin: Int)
