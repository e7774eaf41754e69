/*
 * Drives the main activity under Robolectric. It is opened through its route, then checked for its
 * starting tab, its tab-to-page mapping, its back-key exit rule, its new-intent handling and its
 * reactions to EventBus events. Each test builds the activity only when it first reads main,
 * because the controller is lazy. The helpers read the pager position, the radio buttons and the
 * tracker's log lines. Log messages are cut at their first '|', so only event names are compared.
 */
package com.elrivel

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.lanvelia.data.ShowWifiReportEvent
import com.lanvelia.global.sp.SpManager
import com.mf.wifi.R
import com.module.newslibrary.NewsFragment
import com.module.newslibrary.view.RewardFloatButton
import common.sdk.event.TabCheckEvent
import common.sdk.event.TabHintShowEvent
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Navigating the route only records a start request. The activity is then built from that
     * recorded intent, so it gets exactly the intent and extras the route produced. Because the
     * property is lazy, this runs once per test, on first use.
     */
    private val controller by lazy {
        RouteNavigator.navigate("/main/main/MainActivity")
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }
    private val main get() = controller.get()
    private fun tab(id: Int) = main.findViewById<RadioButton>(id)
    private val page get() = main.findViewById<ViewPager2>(R.id.main_pager).currentItem
    /**
     * Advances the main looper's clock by ms and runs whatever falls due. With the default of 0 it
     * runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Keeps only the part of each tracker message before the first '|', so parameters after the
     * name cannot make a containsAll check fail.
     */
    private fun events() = ShadowLog.getLogsForTag(EventTracker.TAG).map { it.msg.substringBefore('|') }

    @Test
    fun opensOnTheFreeWifiTabAndSwitchesPagesByTab() {
        // 600 ms of looper time lets the delayed first-show work run before the stored flags and
        // the events are checked.
        idle(600)
        assertTrue(tab(R.id.rb_free_wifi_tab).isChecked)
        assertEquals(1, page)
        assertTrue(SpManager.getBoolean("key_activated_type_1", false))
        assertTrue(SpManager.getBoolean("key_main_oaid_pageshow_finished_2", false))
        assertTrue(events().containsAll(listOf("新人_免费WiFi_展示", "main_page_showonce", "系统字体缩放比例")))

        tab(R.id.rb_home_page).performClick()
        assertEquals(0, page)
        tab(R.id.rb_video).performClick()
        assertEquals(2, page)
        // The video page's fragment comes from posted work, so the looper must run before the
        // fragment manager is searched. single() also asserts that the fragment was added only
        // once.
        idle()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        assertTrue((news.requireView() as ViewGroup).getChildAt(0) is RewardFloatButton)
        assertTrue(news.isFragmentVisible())
        assertTrue(events().containsAll(listOf("工具箱_点击", "导航栏_短视频_点击")))

        // Posting TabCheckEvent with index 1 must move the pager back to page 1, the page of the
        // free-WiFi tab.
        EventBus.getDefault().post(TabCheckEvent(1))
        assertEquals(1, page)
    }

    @Test
    fun backGoesHomeFirstThenExitsOnASecondPressWithinTwoSeconds() {
        // From the free-WiFi tab, the first back press goes to the home tab instead of counting
        // toward exit.
        main.onBackPressed()
        assertTrue(tab(R.id.rb_home_page).isChecked)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the window is timed by the wall clock
        // Once the window has lapsed, this press counts as a new first press, so only the press
        // after it finishes the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aNewIntentWithIndexZeroSelectsTheFreeWifiTab() {
        tab(R.id.rb_home_page).performClick()
        // Right after the new intent the home tab is still checked. The switch to the free-WiFi
        // tab is delayed and is seen only after 500 ms of looper time.
        controller.newIntent(Intent().putExtra("mCheckIndex", 0))
        assertTrue(tab(R.id.rb_home_page).isChecked)
        idle(500)
        assertTrue(tab(R.id.rb_free_wifi_tab).isChecked)
    }

    @Test
    fun aTabHintEventIsTakenWithoutAnError() {
        // Reading main builds the activity, so it is registered on EventBus before the event is
        // posted.
        main
        EventBus.getDefault().post(TabHintShowEvent(true))
        // The test takes the absence of any EventBus-tagged log line naming the event to mean the
        // event was handled without error.
        assertTrue(ShadowLog.getLogsForTag("EventBus").none { it.msg.contains("TabHintShowEvent") })
    }

    @Test
    fun theReportEventShowsOneDialogAtATime() {
        main
        EventBus.getDefault().post(ShowWifiReportEvent())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        EventBus.getDefault().post(ShowWifiReportEvent())
        // A second post must not open another dialog: the latest dialog is still the same instance
        // as before.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        dialog.cancel()
        assertFalse(main.isFinishing)
    }
}
