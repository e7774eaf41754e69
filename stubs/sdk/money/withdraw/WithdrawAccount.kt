/*
 * Stand-in for the money SDK's withdraw account. Rules: the account id is made once (a random
 * UUID) and kept in the store under KEY_ACCOUNT_ID; the account's money balance, in 1/10000 yuan,
 * is the stored KEY_BALANCE (rain awards add to it, withdrawals take from it).
 */
package sdk.money.withdraw

import com.lanvelia.global.sp.SpManager
import java.util.UUID

object WithdrawAccount {

    const val KEY_ACCOUNT_ID = "key_withdraw_account_id"
    const val KEY_BALANCE = "key_money_balance"

    fun accountId(): String = SpManager.getString(KEY_ACCOUNT_ID, null)
        ?: UUID.randomUUID().toString().also { SpManager.putString(KEY_ACCOUNT_ID, it) }
}
