/*
 * Robolectric tests open SpeedTestActivity from its route and check three things: a run whose
 * downloads fail ends on the result page, back is refused while a test runs, and the speed
 * formatter switches pattern above 1024. Before each test, setup attaches the global context and
 * fakes an active Wi-Fi connection. open() turns the route into the intent it starts and builds
 * the activity from that intent. started() advances the main looper's fake clock so the delayed
 * start fires. It then waits on the wall clock, because the download work runs on a real thread
 * that the fake clock does not drive.
 */
package com.module.speedTest

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.GlobalContext
import lib.module.app.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun wifi() {
        GlobalContext.attach(app)
        // Every test begins connected: an active Wi-Fi NetworkInfo, plus connection info whose
        // SSID the first test reads back as the shown Wi-Fi name.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Cafe") }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    /**
     * The route starts an activity rather than returning one, so the started intent is taken from
     * the shadow application and the real activity is built from it, as a route would open it.
     */
    private fun open(): SpeedTestActivity {
        RouteNavigator.init(app)
        RouteNavigator.navigate("/speedTest/SpeedTestActivity")
        // nextStartedActivity removes the intent from Robolectric's queue, so a later poll in the
        // same test sees only activities started after this point.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SpeedTestActivity::class.java, intent).setup().get()
    }

    /**
     * Moves the main looper's fake clock forward by ms and runs the tasks that fall due in that
     * span; idle(0) runs only what is already due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun SpeedTestActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Starts the test (500 ms after opening) and waits until its download thread runs. */
    private fun SpeedTestActivity.started() = apply {
        // The 500 ms lets the start that the activity posts after opening run on the paused looper
        // clock.
        idle(500)
        // If testRunning never turns true, the wait gives up after 2 s without failing; callers
        // assert on testRunning themselves where it matters, as the offline case does.
        val end = System.currentTimeMillis() + 2000
        while (!testRunning.get() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun failedDownloadsEndOnResultPageWithoutVideo() {
        val a = open().started()
        assertEquals("Cafe", a.text(R.id.speed_wifi_name))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.speed_stop_btn).visibility)
        // seven empty URLs fail at once, 800 ms apart; then the results, the connector, the page
        val end = System.currentTimeMillis() + 15000
        var next = shadowOf(app).nextStartedActivity
        // Each round sleeps 100 ms of real time for the download thread, then idle(0) runs
        // whatever that thread posted to the main looper, then checks again; the whole wait is
        // capped at 15 s.
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            idle(0)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(SpeedTestResultActivity::class.java.name, next.component!!.className)
        // Handing over to the result page finishes this activity and shows its start button again.
        assertTrue(a.isFinishing)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.speed_start_btn).visibility)
        // Extras travel as strings under keys that SpeedTestResultActivity itself names, so sender
        // and page cannot disagree on the keys.
        assertEquals("0", next.getStringExtra(SpeedTestResultActivity.downloadKey()))
        assertEquals("10", next.getStringExtra(SpeedTestResultActivity.uploadKey()))
        // no download answered, so no delay was measured: none is made up
        assertEquals("0", next.getStringExtra(SpeedTestResultActivity.delayKey()))

        // The result page is built from the very intent that was started, so it shows the zero
        // download and formats a speed of 0 as "0 KB/s".
        val page = Robolectric.buildActivity(SpeedTestResultActivity::class.java, next).setup().get()
        assertEquals("0", page.findViewById<TextView>(R.id.result_download).text.toString())
        assertEquals("0 KB/s", page.findViewById<TextView>(R.id.result_speed).text.toString())
    }

    /**
     * A full press, down then up, is sent through dispatchKeyEvent so it passes through the
     * activity's own key handling as a hardware key would.
     */
    private fun SpeedTestActivity.pressBack() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .forEach { dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    @Test
    fun backLeavesOnlyWhenNoTestRunsAndNoNetworkRunsNone() {
        val running = open().started()
        // While the test runs, neither the back key nor the on-screen back button finishes the
        // activity.
        running.pressBack()
        running.findViewById<View>(R.id.back).performClick()
        assertFalse(running.isFinishing)
        // Asks the still-running test to stop before the offline part of this test opens a second
        // activity.
        running.stopRequested.set(true)

        // With no active network, started() waits its full 2 s and the test never begins. The
        // start button stays visible and the Wi-Fi row is INVISIBLE, not GONE.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = open().started()
        assertFalse(offline.testRunning.get())
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.speed_start_btn).visibility)
        assertEquals(View.INVISIBLE, offline.findViewById<View>(R.id.speed_wifi_layout).visibility)
        offline.pressBack()
        assertTrue(offline.isFinishing)
        // A fresh activity gets no looper time, so its test has not started yet and the back
        // button closes it.
        assertTrue(open().apply { findViewById<View>(R.id.back).performClick() }.isFinishing)
    }

    @Test
    fun speedAboveOneMegabyteUsesTheMegabytePattern() {
        val a = open()
        // 1024 still uses the plain pattern, so the switch to the MB pattern happens only for
        // values above 1024.
        assertEquals("1024", a.formatSpeed(1024))
        // the MB pattern and both units are hidden strings
        assertEquals("", a.formatSpeed(1025))
    }
}
