/*
 * Stand-in for the money SDK: withdraw requests (see WithdrawPresenterImpl for the answers).
 */
package sdk.money.withdraw

interface WithdrawPresenter {
    fun requestWithdraw(accountId: String, amount: Float, extra: Any?, type: String, gameKey: String)
}
