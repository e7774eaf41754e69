/*
 * Stand-in for the money SDK: the answers of a withdraw presenter.
 */
package sdk.money.withdraw

import com.lanvelia.data.RequestWithdrawResult

interface WithdrawCallback {
    fun onWithdrawResult(result: RequestWithdrawResult)
    fun onWithdrawPresenter(presenter: WithdrawPresenter)
}
