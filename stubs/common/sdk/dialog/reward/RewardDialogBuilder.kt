/*
 * Stand-in for the SDK's reward dialog: the app's coin award dialog (NormalGoldRewardDialog) with
 * the coins won and the balance last fetched.
 */
package common.sdk.dialog.reward

import android.app.Activity
import android.app.Dialog
import com.lanvelia.balance.BalanceManager
import com.lanvelia.data.ReportReturn
import com.lanvelia.view.NormalGoldRewardDialog

class RewardDialogBuilder(private val activity: Activity) {

    private var coins = 0

    fun setCoins(coins: Int) = apply { this.coins = coins }

    fun setTargetStatus(targetStatus: Int?) = this

    fun setType(type: Int?) = this

    fun build(): Dialog = NormalGoldRewardDialog(activity, ReportReturn().apply {
        awardAmount = coins
        currentAmount = BalanceManager.getCoin()
    }, null)
}
