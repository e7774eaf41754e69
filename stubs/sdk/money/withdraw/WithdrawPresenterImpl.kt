/*
 * Stand-in for the money SDK's withdraw service (the maker's backend). Rules, checked in order,
 * each failing with its code:
 *   type other than "1" (cash to WeChat)                         20005
 *   blank account id                                             20001
 *   amount (yuan, counted in 1/10000 rounded) not above 0        20003
 *   DAILY_LIMIT withdrawals made today already                   20008
 *   amount above the stored balance (WithdrawAccount)            20004
 * otherwise the amount leaves the balance, today's count grows ("key_withdraw_count_<yyyy-MM-dd>")
 * and so does the count of all withdrawals (BalancePresenterImpl.KEY_WITHDRAW_COUNT, whose first
 * one ends the new-user tier), and the answer is ok. The constructor hands the presenter to
 * callback.onWithdrawPresenter at once; answers come later on the main thread, posted as a
 * response would be.
 */
package sdk.money.withdraw

import com.lanvelia.balance.BalancePresenterImpl.Companion.KEY_WITHDRAW_COUNT
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import lib.core.common.util.DateUtil
import kotlin.math.roundToLong

class WithdrawPresenterImpl(private val callback: WithdrawCallback) : WithdrawPresenter {

    init {
        callback.onWithdrawPresenter(this)
    }

    override fun requestWithdraw(accountId: String, amount: Float, extra: Any?, type: String, gameKey: String) {
        LogUtil.info(TAG, "requestWithdraw $amount type=$type key=$gameKey")
        val units = (amount.toDouble() * 10000).roundToLong()
        val countKey = "key_withdraw_count_" + DateUtil.formatDate(System.currentTimeMillis())
        val balance = SpManager.getLong(WithdrawAccount.KEY_BALANCE, 0L)
        val code = when {
            type != "1" -> 20005
            accountId.isBlank() -> 20001
            units <= 0 -> 20003
            SpManager.getInt(countKey, 0) >= DAILY_LIMIT -> 20008
            units > balance -> 20004
            else -> 0
        }
        if (code == 0) {
            SpManager.putLong(WithdrawAccount.KEY_BALANCE, balance - units)
            SpManager.putInt(countKey, SpManager.getInt(countKey, 0) + 1)
            SpManager.putInt(KEY_WITHDRAW_COUNT, SpManager.getInt(KEY_WITHDRAW_COUNT, 0) + 1)
        }
        val result = RequestWithdrawResult(code == 0, code, if (code == 0) null else "error $code")
        MainThreadHelper.postDelayed(0) { callback.onWithdrawResult(result) }
    }

    companion object {
        private const val TAG = "Withdraw"
        const val DAILY_LIMIT = 3
    }
}
