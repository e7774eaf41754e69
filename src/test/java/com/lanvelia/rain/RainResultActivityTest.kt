/*
 * Checks the rain result page opened through its route with an award, a game id and a break flag.
 * It covers the title, the ranking or rules view, the WeChat withdraw path with its errors, and
 * the extra reward in break mode. Balances are stored before a page opens. tapWithdraw runs the
 * looper and returns the latest toast, so each step's message can be compared. Every controller
 * built is destroyed after the test.
 */
package com.lanvelia.rain

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.sp.SpManager
import com.lanvelia.main.WithdrawDetailActivity
import lib.module.app.route.RouteNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RainResultActivityTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val pages = mutableListOf<ActivityController<RainResultActivity>>()

    private fun open(award: Float, isBreak: Boolean): RainResultActivity {
        // The GameId 12:00 matches the time config that the break-mode test stores.
        val extras = Bundle().apply { putFloat("AwardValue", award); putString("GameId", "12:00"); putBoolean("IsBreak", isBreak) }
        RouteNavigator.navigate("/rainModule/rainModule/RainResultActivity", extras)
        val intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(RainResultActivity::class.java, intent).setup().also { pages.add(it) }.get()
    }

    @After
    fun tearDown() = pages.forEach { it.pause().stop().destroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RainResultActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The latest toast overall is returned, which may be an older one if this tap shows none.
     */
    private fun RainResultActivity.tapWithdraw(): String? {
        findViewById<View>(R.id.withdraw_wx).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun awardIsWithdrawnFromItsRoute() {
        // A balance of 5000 in 1/10000 yuan equals the 0.5 award exactly, so the withdraw leaves
        // 0.
        SpManager.putLong("key_money_balance", 5000L)
        val page = open(0.5f, false)
        assertEquals("恭喜你抢到了0.5元", page.findViewById<TextView>(R.id.result_title).text)
        assertTrue(page.shown(R.id.rank_layout) && !page.shown(R.id.rule_layout) && page.shown(R.id.result_tips))
        // The ranking list holds 20 rows.
        assertEquals(20, page.findViewById<RecyclerView>(R.id.user_list).adapter?.itemCount)

        // WeChat is not authorised: the failed login, then the ad (none fills), then the withdraw.
        assertEquals(context.getString(R.string.money_sdk_wait_for_money), page.tapWithdraw())
        // A bind status of 0 logged under AppEvent records the failed WeChat login.
        assertTrue(ShadowLog.getLogsForTag("AppEvent").any { it.msg == "wechat_bind_status|30187|wechat_bind_status=0" })
        assertEquals(0L, SpManager.getLong("key_money_balance", -1L))
        val detail = shadowOf(context).nextStartedActivity
        // The amount reaches the detail page as the string 0.5.
        assertEquals("0.5", detail.getStringExtra(WithdrawDetailActivity.KEY_AMOUNT))
        val shown = Robolectric.buildActivity(WithdrawDetailActivity::class.java, detail).setup().get()
        assertEquals("微信", shown.findViewById<TextView>(R.id.withdraw_channel).text)
        val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The withdraw also posts a notification with id 1684.
        assertTrue(shadowOf(notifications).getNotification(1684) != null)
        assertTrue(page.isFinishing)
    }

    @Test
    fun withdrawErrorsShowTheirMessages() {
        // 4999 is one below the 5000 the award needs, so the no-gold message shows.
        SpManager.putLong("key_money_balance", 4999L)
        val page = open(0.5f, false)
        assertEquals(context.getString(R.string.money_sdk_get_money_no_gold), page.tapWithdraw())
        SpManager.putLong("key_money_balance", 20000L)
        // With 20000, three withdrawals of 5000 go through. The fourth hits the daily limit and
        // leaves 5000.
        repeat(3) { page.tapWithdraw() }
        assertEquals(context.getString(R.string.money_sdk_get_money_over_today), page.tapWithdraw())
        assertEquals(5000L, SpManager.getLong("key_money_balance", -1L))
    }

    @Test
    fun noAwardInBreakModeShowsTheRulesAndTheExtraReward() {
        // The stored time config must appear in the rule text.
        SpManager.putString(RainManager.KEY_TIME_CONFIG, "12:00")
        val page = open(0f, true)
        idle()
        assertTrue(page.shown(R.id.rule_layout) && !page.shown(R.id.rank_layout) && !page.shown(R.id.rain_result_title))
        assertEquals(context.getString(R.string.rain_time_info, "12:00"), page.findViewById<TextView>(R.id.rain_time_desc).text)
        assertTrue(page.shown(R.id.extra_reward_layout) && !page.shown(R.id.result_tips))
        assertEquals("100金币", page.findViewById<TextView>(R.id.extra_reward).text)

        // Before any action, back asks first.
        page.onBackKeyPressed()
        assertTrue(page.shown(R.id.exit_dialog) && !page.isFinishing)
        page.findViewById<View>(R.id.exit_dialog_continue).performClick()

        // Tapping the extra reward opens a dialog, and dismissing that dialog finishes the page.
        page.findViewById<View>(R.id.extra_reward_layout).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        idle()
        assertTrue(page.isFinishing)
    }
}
