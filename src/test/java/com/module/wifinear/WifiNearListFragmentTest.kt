/*
 * Robolectric tests host WifiNearListFragment in a plain FragmentActivity. They check the nearby
 * Wi-Fi list, search behind the location permission, a rebuilt view, the first-launch guide and
 * the report countdown. setUp stores a launch count of 2, grants permissions, and fakes three scan
 * results plus an active Wi-Fi connection to "Home". open() takes the fragment from its route,
 * adds it with commitNow, and runs 200 ms of main looper time so posted work finishes. Tests then
 * drive the fragment with EventBus SearchEvents, broadcasts and fragment transactions. Every host
 * activity is shut down after the test.
 */
package com.module.wifinear

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.wifi.dialog.WifiConnectDialog
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.sp.SpManager
import com.module.wifinear.adapter.WifiListAdapter
import core.base.dialog.SwitchTipDialog
import core.base.event.SearchEvent
import core.wifi.near.dialog.ConnectDialog
import core.wifi.near.dialog.ScanProgressDialog
import kotlinx.android.synthetic.main.fragment_wifi_nearlist.*
import lib.module.app.route.RouteNavigator
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiNearListFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val wifi = app.getSystemService(WifiManager::class.java)
    /**
     * Every host built by open() is kept so that tearDown takes each one through pause, stop and
     * destroy, including tests that open twice.
     */
    private val controllers = ArrayList<ActivityController<FragmentActivity>>()

    @Before
    fun setUp() {
        GlobalContext.attach(app)
        // A count of 2 marks a returning user; newUserGuideShowsOnlyOnFirstOpen overrides it with
        // 1 to get the guide.
        SpManager.putInt("key_app_launch_count", 2)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_NETWORK_STATE)
        // Cafe advertises only [ESS], so it is open, while Home and Office use WPA2-PSK; the
        // row-tap test relies on this mix.
        shadowOf(wifi).setScanResults(listOf(scan("Cafe", "[ESS]"), scan("Home", "[WPA2-PSK-CCMP]"), scan("Office", "[WPA2-PSK-CCMP]")))
        // Home is the connected SSID, which is why it heads the list.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun tearDown() = controllers.forEach { it.pause().stop().destroy() }

    /**
     * All scans share the same BSSID, level and frequency, so SSID and capabilities are the only
     * differences between them.
     */
    private fun scan(ssid: String, caps: String) = ShadowScanResult.newInstance(ssid, "00:11", caps, -50, 2412)

    private fun open(): WifiNearListFragment {
        RouteNavigator.init(app)
        // Unlike the activity routes, this route returns the fragment instance itself.
        val fragment = RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controllers += it }
        // commitNow adds the fragment synchronously, so its view exists before the looper is run.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return fragment
    }

    /**
     * Lists each row's SSID in adapter order; a row without a scan result fails on !!.
     */
    private fun ssids(f: WifiNearListFragment) =
        (f.wifi_recycler_view.adapter as WifiListAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it)!!.scanResult!!.SSID } }

    @Test
    fun listShowsScanConnectedFirstAndRowTapOpensItsDialog() {
        val f = open()
        // Connected Home comes first, followed by Cafe and Office.
        assertEquals(listOf("Home", "Cafe", "Office"), ssids(f))
        assertEquals("目前流量：免费", f.wifi_near_tip_wifi.text.toString())
        // The first row carries the "爆满" flag; its name still starts the row.
        f.wifi_recycler_view.findViewHolderForAdapterPosition(0)!!.itemView.let { assertEquals(it.paddingLeft, it.findViewById<View>(R.id.wifi_name).left) }
        // Tapping the open Cafe row shows ConnectDialog, and tapping the secured Office row shows
        // WifiConnectDialog.
        f.wifi_recycler_view.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ConnectDialog)
        f.wifi_recycler_view.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WifiConnectDialog)
    }

    @Test
    fun searchAsksForLocationThenScansUntilResultsArrive() {
        // Without fine location, the list layout is GONE and no rows are loaded; a search then
        // asks for the permission through SwitchTipDialog.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        val f = open()
        assertEquals(View.GONE, f.home_wifi_list_layout.visibility)
        assertEquals(emptyList<String>(), ssids(f))
        EventBus.getDefault().post(SearchEvent(0))
        assertTrue(ShadowDialog.getLatestDialog() is SwitchTipDialog)

        // Once the permission is granted, the same event shows ScanProgressDialog. The
        // scan-results broadcast, handled once the looper runs, closes the dialog and fills all
        // three rows.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        EventBus.getDefault().post(SearchEvent(0))
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is ScanProgressDialog && progress.isShowing)
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(progress.isShowing)
        assertEquals(View.VISIBLE, f.home_wifi_list_layout.visibility)
        assertEquals(3, ssids(f).size)
    }

    @Test
    fun aRebuiltViewStillScansAndTheOldOneHearsNoBroadcast() {
        val f = open()
        // Detaching destroys the view, and the broadcast is then handled with only the old view
        // around. Reattaching builds a new view, which must still answer a search with the
        // progress dialog.
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
        EventBus.getDefault().post(SearchEvent(0))
        assertTrue(ShadowDialog.getLatestDialog() is ScanProgressDialog)
    }

    @Test
    fun newUserGuideShowsOnlyOnFirstOpen() {
        // The stored count is not changed between the two opens, so whatever keeps the guide from
        // showing again is state the first open leaves behind.
        SpManager.putInt("key_app_launch_count", 1)
        val first = open()
        assertTrue(ShadowDialog.getLatestDialog() is WifiConnectDialog)
        assertEquals(View.VISIBLE, first.ic_wifi_near_free_wifi_tip.visibility)
        // Resetting clears the latest dialog, so a null after the second open means that open
        // showed no dialog at all.
        ShadowDialog.reset()
        val second = open()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, second.ic_wifi_near_free_wifi_tip.visibility)
    }

    @Test
    fun reportCountdownShowsOnlyWithinShowWindow() {
        // A report time one hour in the past shows the 24-hour countdown text and its icon.
        SpManager.putLong("key_show_wifi_report_time", System.currentTimeMillis() - 3_600_000L)
        val f = open()
        assertEquals("24小时后看谁在蹭网", f.wifi_near_top_time_txt.text.toString())
        assertEquals(View.VISIBLE, f.wifi_near_top_time_img.visibility)
        // Moved to 25 hours in the past, the time falls outside the window. Hiding and showing the
        // fragment makes it read the time again, which empties the text and hides the icon.
        SpManager.putLong("key_show_wifi_report_time", System.currentTimeMillis() - 25 * 3_600_000L)
        f.parentFragmentManager.beginTransaction().hide(f).commitNow()
        f.parentFragmentManager.beginTransaction().show(f).commitNow()
        assertEquals("", f.wifi_near_top_time_txt.text.toString())
        assertEquals(View.GONE, f.wifi_near_top_time_img.visibility)
    }
}
