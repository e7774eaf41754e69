/*
 * Drives the tool home fragment under Robolectric. Each test attaches the application context,
 * opens the fragment through the route navigator inside a bare FragmentActivity, and reads its
 * views by id. The report countdown and tip are steered by writing timestamps and flags into
 * SpManager before or between refreshes. Tool clicks are checked through the "Route" log tag that
 * ShadowLog captures. The test instance subscribes to EventBus only around the one click whose
 * ShowWifiReportEvent it counts.
 */
package com.module.homelibrary

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.data.ShowWifiReportEvent
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.sp.SpManager
import config.remote.ConfigManager
import lib.module.app.route.RouteNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolHomeFragmentTest {

    /**
     * Attached to GlobalContext in setUp, before any fragment is opened.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var fragment: ToolHomeFragment
    /**
     * Counts ShowWifiReportEvent deliveries; it only grows while this test object is registered on
     * EventBus.
     */
    private var reports = 0

    @Before
    fun setUp() {
        GlobalContext.attach(app)
    }

    private fun open() {
        // The route must yield a Fragment. commitNow adds it synchronously, so its view exists
        // when open returns. The cast below fails the test if the route yields another fragment
        // type.
        val page = RouteNavigator.navigate("/homeLibrary/ToolHomeFragment") as Fragment
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        fragment = page as ToolHomeFragment
    }

    private fun view(id: Int): View = fragment.requireView().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun countdown() = text(R.id.ic_tool_home_time_text)
    /**
     * A trailing space is appended to the message before matching "navigate <path> ", so a path
     * never matches a longer one that begins with it: "/a/B" does not match a log of "navigate
     * /a/BC".
     */
    private fun routed(path: String) = ShadowLog.getLogsForTag("Route").any { "${it.msg} ".startsWith("navigate $path ") }

    @Subscribe
    fun onReport(event: ShowWifiReportEvent) {
        reports++
    }

    @Test
    fun opensByRouteAndCountsDownTheReport() {
        // Started an hour ago (plus a margin for the real clock): 23 h to go, read anew each second.
        SpManager.putLong(SHOWN, System.currentTimeMillis() - HOUR + MARGIN)
        // The start is stored 59.5 minutes back, so about 23:00:30 remains. The countdown reads
        // "23:00:" for the next 30 seconds of real time.
        open()
        assertEquals(View.VISIBLE, view(R.id.ic_tool_home_time_layout).visibility)
        assertEquals(GENERATING, text(R.id.ic_tool_home_time_tip))
        assertTrue(countdown().startsWith("23:00:"))
        // The start is moved back another hour, and one second of looper time lets the per-second
        // refresh reread it. The display then drops to 22 hours without waiting in real time.
        SpManager.putLong(SHOWN, System.currentTimeMillis() - 2 * HOUR + MARGIN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(countdown().startsWith("22:00:"))
    }

    @Test
    fun reportIsReadyWhenTimeIsUpOrAFreshOneIsStored() {
        // With the remote report flag off, the time layout stays gone; the helper below still
        // calls updateWifiReportTime directly to check the tip.
        SpManager.putBoolean(ConfigManager.WIFI_REPORT_ENABLED, false)
        open()
        assertEquals(View.GONE, view(R.id.ic_tool_home_time_layout).visibility)
        val now = System.currentTimeMillis()
        // Stores both timestamps relative to one fixed now, plus the report info and opened-today
        // counter, then refreshes and returns the tip text.
        fun tip(shownAgo: Long, createdAgo: Long, info: String, openToday: Int): String {
            SpManager.putLong(SHOWN, now - shownAgo)
            SpManager.putLong("key_create_wifi_report_time", now - createdAgo)
            SpManager.putString("key_wifi_report_info", info)
            SpManager.putInt("key_open_today_wifi_report", openToday)
            fragment.updateWifiReportTime()
            return text(R.id.ic_tool_home_time_tip)
        }
        // When more than 24 hours have passed since the report was shown, the tip is READY and the
        // countdown and its image are cleared, even with empty info.
        assertEquals(READY, tip(25 * HOUR, 25 * HOUR, "", 0))
        assertEquals("", countdown())
        assertEquals(View.GONE, view(R.id.wifi_near_top_time_img).visibility)
        // Within 24 hours, READY needs all three of: non-empty info, a creation inside the same
        // window, and openToday 0. Breaking any one of them keeps GENERATING.
        assertEquals(READY, tip(HOUR, HOUR, "{}", 0))
        assertEquals(GENERATING, tip(HOUR, HOUR, "", 0))
        assertEquals(GENERATING, tip(HOUR, 25 * HOUR, "{}", 0))
        assertEquals(GENERATING, tip(HOUR, HOUR, "{}", 1))
    }

    @Test
    fun toolsOpenTheirRoutesAndTheSpeedTestNeedsANetwork() {
        open()
        mapOf(
            R.id.ic_tool_home_virus to "/viruskill/VirusKillActivity",
            R.id.ic_tool_home_clean_file to "/fileclean/GroupFileCleanActivity",
            R.id.ic_tool_home_subsidy to "/money_sdk/webview/WebViewActivity"
        ).forEach { (id, path) ->
            view(id).performClick()
            assertTrue(path, routed(path))
        }
        // The one-key Wi-Fi button starts the system Wi-Fi settings screen instead of a route.
        view(R.id.ic_tool_home_wifi_onekey).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(fragment.requireActivity()).nextStartedActivity.action)
        EventBus.getDefault().register(this)
        view(R.id.ic_tool_home_time_layout).performClick()
        EventBus.getDefault().unregister(this)
        assertEquals(1, reports)

        view(R.id.ic_tool_home_wifi_speed).performClick()
        assertTrue(routed("/speedTest/SpeedTestActivity"))
        assertEquals(0, ShadowToast.shownToastCount())
        // Clearing the log means the routed check below sees only the click made after the network
        // is removed.
        ShadowLog.clear()
        // With no active network, the speed button shows one toast and navigates nowhere.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        view(R.id.ic_tool_home_wifi_speed).performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(routed("/speedTest/SpeedTestActivity"))
    }

    private companion object {
        const val HOUR = 3_600_000L
        const val SHOWN = "key_show_wifi_report_time"
        /**
         * Margin added to the start time so the reading still begins with "23:00:" despite the
         * real clock moving between store and read.
         */
        const val MARGIN = 30_000L
        const val GENERATING = "报告生成中，24小时后来看看喔~"
        const val READY = "报告已生成，点我看看，全面了解网络状况~"
    }
}
