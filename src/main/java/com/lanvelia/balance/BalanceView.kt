package com.lanvelia.balance

import com.lanvelia.data.AmountType
import com.lanvelia.data.RequestWithdrawResult

/**
 * Receives the balance presenter's answers; the presenter hands itself over first.
 */
interface BalanceView {
    fun setPresenter(presenter: BalancePresenter?)
    fun onWithdrawResult(result: RequestWithdrawResult)
    fun onAmountTypes(list: List<AmountType>?)
}
