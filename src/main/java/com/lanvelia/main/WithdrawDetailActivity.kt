package com.lanvelia.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.global.basic.BasicActivity

/**
 * The detail of a withdraw just made: the channel it went to and its amount (yuan).
 */
class WithdrawDetailActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw_detail

    override fun initData() {
        findViewById<TextView>(R.id.withdraw_channel).text = intent.getStringExtra(KEY_CHANNEL)
        findViewById<TextView>(R.id.withdraw_amount).text =
            getString(R.string.withdraw_amount, intent.getStringExtra(KEY_AMOUNT))
    }

    companion object {
        const val KEY_CHANNEL = "channel"
        const val KEY_AMOUNT = "amount"
        const val KEY_EXTRA = "extra"

        @JvmStatic
        fun start(context: Context, channel: String, amount: String, extra: String) {
            val intent = Intent(context, WithdrawDetailActivity::class.java)
                .putExtra(KEY_CHANNEL, channel)
                .putExtra(KEY_AMOUNT, amount)
                .putExtra(KEY_EXTRA, extra)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
