package com.lanvelia.data

/**
 * What a reward dialog shows of an award: the coins won, the balance after it, whether a video can
 * double it, and an award given as cash.
 */
class ReportReturn {
    var awardAmount: Int = 0
    var currentAmount: Int = 0
    var canDouble: Boolean = false
    var awardCash: String? = null
}
