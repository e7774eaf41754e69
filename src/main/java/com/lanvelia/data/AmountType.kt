package com.lanvelia.data

/**
 * One withdrawal amount the backend offers: the amount in yuan, fewFlag 1 for the new-user tier
 * that opens after [duration] seconds of play, 0 for a tier open at once.
 */
data class AmountType(val amount: Double, val fewFlag: Int, val duration: Int)
