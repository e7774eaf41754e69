/*
 * Stand-in for the money SDK's withdraw account. Rules: the account id is the user's one key
 * (com.lanvelia.balance.BalanceHelper.getUserKey); the account's money balance, in 1/10000 yuan,
 * is the stored KEY_BALANCE (rain awards add to it, withdrawals take from it).
 */
package sdk.money.withdraw

import com.lanvelia.balance.BalanceHelper

object WithdrawAccount {

    const val KEY_BALANCE = "key_money_balance"

    fun accountId(): String = BalanceHelper.getUserKey()
}
