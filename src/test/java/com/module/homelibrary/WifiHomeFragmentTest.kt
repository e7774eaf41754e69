/*
 * Exercises the Wi-Fi home fragment with Robolectric shadows of the Wi-Fi, connectivity,
 * telephony, traffic-stats and app-ops services. setUp grants fine location, marks the guide as
 * finished, seeds six scan results and a connection to "Home" over a connected Wi-Fi network. Each
 * test then opens the fragment in a FragmentActivity, changes a shadow and pumps the main looper
 * with settle, so broadcasts and results posted back from other threads land before views are
 * read. List rows are read by binding fresh view holders from the adapter, not from the laid-out
 * recycler.
 */
package com.module.homelibrary

import android.Manifest.permission.*
import android.app.*
import android.app.AppOpsManager.*
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.*
import android.net.NetworkInfo.*
import android.net.wifi.*
import android.os.*
import android.telephony.*
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.view.View
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.event.GuideEvent
import com.lanvelia.global.sp.SpManager
import com.module.homelibrary.dialog.WifiPasswordDialog
import com.module.homelibrary.recyclerview.adapter.WifiListAdapter
import kotlinx.android.synthetic.main.activity_wifi_home.*
import lib.module.app.route.RouteNavigator
import org.greenrobot.eventbus.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import sdk.game.value.GameValueBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiHomeFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val wifi = app.getSystemService(WifiManager::class.java)
    private val cm = app.getSystemService(ConnectivityManager::class.java)
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * GuideEvent instances received while the test is registered on EventBus, in arrival order.
     */
    private val guides = ArrayList<GuideEvent>()
    private lateinit var f: WifiHomeFragment

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        SpManager.putInt(GUIDE, 2)
        // Names ending in "*" get a WPA2-PSK capability and lose the star. The blank name and the
        // second "Cafe" entry check filtering: the six results become four rows, Home, Cafe,
        // Office and Lab.
        shadowOf(wifi).setScanResults(listOf("Cafe", "", "Home*", "Cafe*", "Office*", "Lab").map {
            ShadowScanResult.newInstance(it.trimEnd('*'), "0", if (it.endsWith("*")) "[WPA2-PSK]" else "", -50, 2412)
        })
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        // Every test starts on a connected Wi-Fi network with subtype 0.
        net(TYPE_WIFI, 0)
    }

    @Subscribe
    fun onGuide(e: GuideEvent) = guides.add(e)

    private fun net(type: Int, sub: Int) =
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, sub, true, State.CONNECTED))

    private fun open() = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        f = RouteNavigator.navigate("/homeLibrary/WifiHomeFragment") as WifiHomeFragment
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        main.idleFor(Duration.ofSeconds(1))
    }

    /**
     * A given action is broadcast and followed by 600 ms of looper time. Then twenty rounds of a
     * 10 ms real sleep plus idle let results from other threads reach the main looper and run.
     */
    private fun settle(action: String? = null) {
        action?.let { app.sendBroadcast(Intent(it)); main.idleFor(Duration.ofMillis(600)) }
        repeat(20) { Thread.sleep(10); main.idle() }
    }

    /**
     * Creates and binds a new holder of view type 0 for position i, so a row can be read even when
     * it is not laid out.
     */
    private fun row(i: Int) = (f.wifi_recycler_view.adapter as WifiListAdapter).let { a ->
        a.createViewHolder(f.wifi_recycler_view, 0).also { a.bindViewHolder(it, i) }
    }
    private fun names() = (0 until f.wifi_recycler_view.adapter!!.itemCount).map { "${row(it).name.text}" }
    private fun t(vararg v: TextView) = v.map { "${it.text}" }
    private fun pct(v: TextView) = "${v.text}".removeSuffix("%").toInt()
    /**
     * Count stored under GameValueBackend's reports key for "null". The guide and check entries
     * below each raise it by one.
     */
    private fun reports() = SpManager.getInt(GameValueBackend.reportsKey("null"), 0)
    private fun routed(path: String) = ShadowLog.getLogsForTag("Route").any { it.msg.startsWith("navigate $path") }

    @Test
    fun nearbyListConnectingAndErrorStates() {
        // Cafe is saved in advance, so tapping its row must enable this existing id instead of
        // adding a new configuration.
        val saved = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"Cafe\"" })
        open()
        // The connected Home comes first, and only three rows show until the list is expanded.
        // Home's lock is visible and Cafe's state view is gone (8 is View.GONE).
        assertEquals(listOf("Home", "Cafe", "Office"), names())
        assertEquals(listOf(0, 8), listOf(row(0).lock, row(1).state).map { it.visibility })
        f.wifiTxtMoreLayout.performClick()
        assertEquals(listOf("Home", "Cafe", "Office", "Lab", "列表收回"), names() + t(f.wifiTxtMore))
        row(1).itemView.performClick()
        assertEquals(saved, shadowOf(wifi).lastEnabledNetwork.first)
        // Lab is open: tapping adds a configuration with key management NONE and enables it
        // without a dialog.
        row(3).itemView.performClick()
        val lab = wifi.configuredNetworks.single { it.SSID == "\"Lab\"" }
        assertTrue(lab.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE] && shadowOf(wifi).isNetworkEnabled(lab.networkId))
        // Office is secured and unsaved, so a password dialog opens; the key it stores is wrapped
        // in quotes.
        row(2).itemView.performClick()
        (ShadowDialog.getLatestDialog() as WifiPasswordDialog).run {
            findViewById<EditText>(R.id.wifi_password_input).setText("secret12")
            findViewById<View>(R.id.wifi_password_connect).performClick()
        }
        assertEquals("\"secret12\"", wifi.configuredNetworks.single { it.SSID == "\"Office\"" }.preSharedKey)

        val results = wifi.scanResults
        // With no results after a scan broadcast, the list is hidden and the retry button appears.
        // Restoring the results and pressing the button brings the list back.
        shadowOf(wifi).setScanResults(emptyList())
        settle(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        assertEquals(View.GONE to listOf("继续搜索"), f.home_wifi_list_layout.visibility to t(f.home_wifi_error_btn))
        shadowOf(wifi).setScanResults(results)
        f.home_wifi_error_btn.performClick()
        settle()
        assertEquals(View.VISIBLE, f.home_wifi_list_layout.visibility)
    }

    @Test
    fun headerShowsConnectionSignalAndFigures() {
        open()
        assertEquals(listOf("WIFI优化"), t(f.wifi_top_wifi_title))
        // The title changes to the connected text only after the network-state permission is
        // granted and a connectivity broadcast is settled.
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE)
        settle(CONNECTIVITY_ACTION)
        assertEquals(listOf("WiFi(Home)已连接", "信号质量：差"), t(f.wifi_top_wifi_title, f.wifi_top_wifi_tip))
        // The first figure is a latency ending in "ms"; the third is a percentage that must lie
        // between 5 and 19 on this connection.
        assertTrue(f.wifi_top_info_1.text.endsWith("ms") && pct(f.wifi_top_info_3) in 5..19)
        // No READ_PHONE_STATE: level 4
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSignalStrength(SignalStrength())
        net(TYPE_MOBILE, NETWORK_TYPE_LTE)
        settle(CONNECTIVITY_ACTION)
        // With the permission missing, a mobile LTE network yields the top signal tip and a third
        // figure between 60 and 79.
        assertEquals(listOf("4G信号连接中", "信号质量：优"), t(f.wifi_top_wifi_title, f.wifi_top_wifi_tip))
        assertTrue(pct(f.wifi_top_info_3) in 60..79)
        // With no network, the title, tip and third figure fall back to their disconnected texts,
        // with "-" in place of a percentage.
        shadowOf(cm).setActiveNetworkInfo(null)
        settle(CONNECTIVITY_ACTION)
        assertEquals(listOf("网络未连接", "没信号", "-"), t(f.wifi_top_wifi_title, f.wifi_top_wifi_tip, f.wifi_top_info_3))
    }

    @Test
    fun dataUsageNeedsUsageAccess() {
        // Mobile receives 1.5 MiB and the total is 1536 MiB on top of that. Wi-Fi is therefore
        // 1536 MiB, shown as "1.5G", and mobile is shown as "1.5M".
        ShadowTrafficStats.setMobileRxBytes(3 * MB / 2)
        ShadowTrafficStats.setTotalRxBytes(1536 * MB + 3 * MB / 2)
        val host = open()
        settle()
        fun usage() = t(f.wifi_home_info_mobile, f.wifi_home_info_wifi, f.wifi_home_info_data)
        assertEquals(listOf("1.5M", "1.5G", "保护中"), usage())
        // Usage access is set to ignored, and pause/resume makes the fragment read it again. The
        // figures are then masked and the permission entry is shown.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, MODE_IGNORED)
        host.pause().resume()
        assertEquals(listOf("xxxxx", "xxxxx", "未开启"), usage())
        assertEquals(View.VISIBLE, f.wifi_home_enter_permission.visibility)
    }

    @Test
    fun usageAndBroadcastsArrivingAfterTheViewIsGoneAreDropped() {
        val host = open()
        host.pause().resume()
        // The worker's figures wait on the main thread while the view is taken down.
        repeat(200) { if (main.isIdle) Thread.sleep(10) }
        // The view is destroyed while results are still queued. The settles that follow deliver
        // them and a connectivity broadcast, and any of these touching the view would throw.
        host.get().supportFragmentManager.beginTransaction().detach(f).commitNow()
        settle()
        settle(CONNECTIVITY_ACTION)
        assertNull(f.view)
    }

    @Test
    fun guideStagesAndFeatureEntries() {
        // Guide stage 0 restarts the guide. The first event carries the stage and the window
        // position of the safe-check entry, and its click advances the stage to 1, routes to the
        // safe check and raises the report count to 1.
        SpManager.putInt(GUIDE, 0)
        EventBus.getDefault().register(this)
        val host = open()
        val safe = IntArray(2).also { f.enter_wifi_safe.getLocationInWindow(it) }
        assertEquals(listOf(0, safe[0], safe[1]), guides.single().let { listOf(it.stage, it.x, it.y) })
        guides.removeAt(0).onClick()
        main.idle()
        assertTrue(SpManager.getInt(GUIDE, 0) == 1 && routed("/wifiLibrary/WifiSafeCheckActivity"))
        assertEquals(1, reports())
        // Each resume checks the guide again. At stage 1 the event's callback is the shared
        // GuideBoostCallback, and invoking it moves to stage 2 and routes to the boost list. At
        // stage 2 no event is posted, so guides ends empty.
        for (stage in 1..2) {
            host.pause().resume()
            main.idleFor(Duration.ofSeconds(1))
            if (stage == 1) guides.removeAt(0).also { assertSame(GuideBoostCallback, it.onClick) }.onClick()
        }
        EventBus.getDefault().unregister(this)
        assertTrue(guides.isEmpty() && SpManager.getInt(GUIDE, 0) == 2 && routed("/wifiLibrary/WifiBoostListActivity"))
        f.enter_wifi_check.performClick()
        main.idle()
        assertTrue(routed("/money_sdk/webview/WebViewActivity") && reports() == 2)
        // Without a network, the check entry shows a toast and the report count stays at 2.
        shadowOf(cm).setActiveNetworkInfo(null)
        f.enter_wifi_check.performClick()
        main.idle()
        assertEquals("网络异常" to 2, ShadowToast.getTextOfLatestToast() to reports())
    }

    private companion object {
        const val GUIDE = "key_wifi_guide"
        const val MB = 1024 * 1024
    }
}
