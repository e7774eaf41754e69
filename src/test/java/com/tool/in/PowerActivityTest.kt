/*
 * Robolectric tests drive SiActivity, opened with the "charge" side type, through battery readings
 * sent as sticky ACTION_BATTERY_CHANGED broadcasts. battery() posts a reading and runs 10 ms of
 * looper time. open() builds the activity, with the auto-entry flag and optionally five ad code
 * extras, then runs 1.5 s so the first screen settles. Tests check the state texts, the suggestion
 * button's tag, text and background, the timed health-check list with its ad slot, and event
 * counts read from the "AppEvent" log tag.
 */
package com.tool.`in`

import android.app.Application
import android.content.Intent
import android.os.BatteryManager.*
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.solredex.wifi.SiActivity
import com.tool.R
import com.tool.ui.view.ChargeLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PowerActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Counts messages whose name before '|' equals name exactly; the trailing '|' keeps a name
     * from matching a longer name that begins with it.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("AppEvent").count { it.msg.startsWith("$name|") }

    private fun battery(level: Int, plugged: Int, status: Int = BATTERY_STATUS_UNKNOWN) {
        // The broadcast is sticky, so an activity opened later still receives the last reading.
        // Scale 100 makes the level a plain percent.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
            .putExtra(EXTRA_SCALE, 100).putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_STATUS, status))
        idle(10)
    }

    private fun open(autoIn: Boolean = false, ads: Boolean = true): SiActivity {
        val intent = Intent(app, SiActivity::class.java).putExtra(BaseActivity.EXTRA_AUTO_IN, autoIn)
            .putExtra(BaseActivity.EXTRA_SIDE_TYPE, "charge")
        // Each ad extra carries its own key as its value, so every code is non-empty; with ads =
        // false these extras are left out entirely.
        if (ads) listOf(BaseActivity.EXTRA_FIRST_CLOSE_AD, BaseActivity.EXTRA_SECOND_CLOSE_AD, BaseActivity.EXTRA_FIRST_VIEW_AD,
            BaseActivity.EXTRA_SECOND_VIEW_AD, BaseActivity.EXTRA_SECOND_FUNCTION_AD).forEach { intent.putExtra(it, it) }
        return Robolectric.buildActivity(SiActivity::class.java, intent).setup().get().also { idle(1500) }
    }

    private fun SiActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SiActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Checks the suggestion button's tag, label and the drawable resource its background was
     * created from, all together.
     */
    private fun SiActivity.assertButton(tag: Int, text: String, background: Int) {
        val button = findViewById<View>(R.id.btn_charge_sugguest)
        assertEquals(tag, button.tag)
        assertEquals(text, text(R.id.btn_charge_sugguest))
        assertEquals(background, shadowOf(button.background).createdFromResId)
    }

    @Test
    fun autoEnteredFullBatteryCountsDownChecksAndClosesThroughTheAd() {
        battery(100, BATTERY_PLUGGED_AC, BATTERY_STATUS_FULL)
        val a = open(autoIn = true)
        assertEquals("电池已充满", a.text(R.id.text_charge_tip1))
        assertEquals("请尽快拔掉电源，避免电池老化", a.text(R.id.text_charge_tip2))
        assertEquals("100%", a.text(R.id.text_charge_progress))
        // The animation's tag is 1 in the full state and 0 while charging.
        assertEquals(1, a.findViewById<LottieAnimationView>(R.id.layout_charge_lottie).tag)
        // The loading tip shown is the first entry of one of batteryProtectTips.
        assertTrue(a.batteryProtectTips.any { it[0] == a.text(R.id.tv_loading_tip1) })
        // setup() runs the clock a little: follow the 3 s countdown to its end
        repeat(30) { if (!a.text(R.id.btn_charge_sugguest).endsWith("（0s）")) idle(100) }
        // Up to 30 steps of 100 ms, stopping once the label ends in "（0s）". This works however
        // much of the countdown setup() already used.
        assertEquals("电池健康检测（0s）", a.text(R.id.btn_charge_sugguest))
        assertTrue(a.shown(R.id.layout_loading))
        idle(2000) // clicked by itself: step 2's check list
        assertTrue(a.shown(R.id.layout_step2) && !a.shown(R.id.layout_step1) && !a.shown(R.id.btn_close))
        assertEquals("电池健康检测中", a.text(R.id.charge_check_txt_title))
        // The automatic click is logged as one click event.
        assertEquals(1, events("side小窗_点击"))
        idle(2100) // three items, then the ad request at index 3 shows the loading layer
        assertEquals(3, a.findViewById<ChargeLinearLayout>(R.id.charge_list).childCount)
        assertTrue(a.shown(R.id.layout_loading))
        assertEquals(1, events("side小窗_AD请求"))
        idle(4000) // no ad fills: the list goes on to its end
        // The list reaches six rows and the check finishes.
        assertEquals(6, a.findViewById<ChargeLinearLayout>(R.id.charge_list).childCount)
        assertTrue(!a.shown(R.id.layout_loading) && a.shown(R.id.btn_close))
        assertEquals("电池健康检测完成", a.text(R.id.charge_check_txt_title))
        // After close, 100 ms lets the ad step run, then the activity finishes with one close
        // event.
        a.findViewById<View>(R.id.btn_close).performClick()
        idle(100)
        assertTrue(a.isFinishing)
        assertEquals(1, events("side小窗_关闭"))
    }

    @Test
    fun withNoAdCodesTheCheckRunsToItsEndAndCloseFinishes() {
        // With ad codes absent, the list reaches six rows within 4 s of a manual tap, and close
        // finishes the activity with no looper time needed.
        battery(80, 0)
        val a = open(ads = false)
        a.findViewById<View>(R.id.btn_charge_sugguest).performClick()
        idle(4000)
        assertEquals(6, a.findViewById<ChargeLinearLayout>(R.id.charge_list).childCount)
        assertTrue(a.shown(R.id.btn_close))
        a.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun stateTextsAndSuggestionButtonByReading() {
        // At 15% on USB while charging, the page shows a charging time and a red save-power
        // button.
        battery(15, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING)
        open().apply {
            assertEquals("正在充电", text(R.id.text_charge_tip1))
            assertEquals("预计充满还需要：2小时50分钟", text(R.id.text_charge_tip2))
            assertEquals(0, findViewById<LottieAnimationView>(R.id.layout_charge_lottie).tag)
            assertButton(0, "一键省电", R.drawable.sdk_ic_btn_red_bg)
        }
        // At 15% and unplugged, the page shows the low-battery text with a shutdown estimate.
        battery(15, 0)
        open().apply {
            assertEquals("电量告急", text(R.id.text_charge_tip1))
            assertEquals("1小时30分钟后 自动关机", text(R.id.text_charge_tip2))
            assertButton(0, "一键省电", R.drawable.sdk_ic_btn_red_bg)
        }
        // At 80% and unplugged, the button switches to tag 3 with the green health-check label.
        battery(80, 0)
        open().apply {
            assertEquals("电源断开", text(R.id.text_charge_tip1))
            assertEquals("可继续使用8小时0分钟", text(R.id.text_charge_tip2))
            assertButton(3, "电池健康检测", R.drawable.sdk_ic_btn_green_bg)
        }
    }

    @Test
    fun slowChargingAndHighDrainShowAfterWatchingAWhile() {
        battery(50, BATTERY_PLUGGED_AC)
        open().apply {
            // At 50% on AC the tag is either 1 or another value. The expected label follows it,
            // 充电安全优化 for 1 and 优化充电速度 otherwise, on a green background either way.
            val tag = findViewById<View>(R.id.btn_charge_sugguest).tag as Int
            assertButton(tag, if (tag == 1) "充电安全优化" else "优化充电速度", R.drawable.sdk_ic_btn_green_bg)
            // Five minutes of looper time and then the same 50% reading, which is under 1% gained
            // in 5 minutes, trips the slow-charge texts.
            idle(5 * 60_000L)
            battery(50, BATTERY_PLUGGED_AC)
            assertEquals("检测到充电过慢", text(R.id.text_charge_tip1))
            assertEquals("（5分钟充电不到1%）", text(R.id.text_charge_tip1_1))
            assertEquals("建议检测并优化充电速度", text(R.id.text_charge_tip2))
        }
        battery(50, 0)
        open().apply {
            // Three minutes and then a drop from 50% to 47%, which is over 1% lost in 3 minutes,
            // trips the high-drain texts and the red save-power button.
            idle(3 * 60_000L)
            battery(47, 0)
            assertEquals("检测到手机高耗电", text(R.id.text_charge_tip1))
            assertEquals("（3分钟耗电超过1%）", text(R.id.text_charge_tip1_1))
            assertEquals("建议立刻开启省电优化", text(R.id.text_charge_tip2))
            assertButton(0, "一键省电", R.drawable.sdk_ic_btn_red_bg)
        }
    }
}
