/*
 * Stand-in for the SDK's reward dialog: a plain dialog that shows the coins won.
 */
package common.sdk.dialog.reward

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

class RewardDialogBuilder(private val activity: Activity) {

    private var coins = 0

    fun setCoins(coins: Int) = apply { this.coins = coins }

    fun setTargetStatus(targetStatus: Int?) = this

    fun setType(type: Int?) = this

    fun build(): Dialog = Dialog(activity).apply {
        setContentView(TextView(activity).apply { text = "+$coins" })
    }
}
