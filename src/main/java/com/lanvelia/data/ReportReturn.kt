package com.lanvelia.data

/**
 * A reported award as a reward dialog shows it: the task code, the coins awarded, the coins held
 * after it, whether and how it can grow, and an award given as cash.
 */
class ReportReturn {
    var code: String? = null
    var awardAmount: Int = 0
    var currentAmount: Int = 0
    var canDouble: Boolean = false
    var power: Int? = null
    var amountExtra: Int? = null
    var awardCash: String? = null
}
