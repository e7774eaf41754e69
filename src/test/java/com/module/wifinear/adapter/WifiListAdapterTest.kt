/*
 * Tests WifiListAdapter's ordering, its ten-row cap and its flag texts by binding every position
 * into its own view holder. item() wraps a fake scan result in a WifiItem with a kind and an
 * optional vip mark. rows() renders each row and reports its SSID with the flag text. The adapter
 * reads the faked Wi-Fi and connectivity services, so a test makes an SSID connected by setting
 * them.
 */
package com.module.wifinear.adapter

import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.net.NetworkInfo.State
import android.net.wifi.WifiManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.wifi.model.WifiItem
import app.wifi.model.WifiItem.Kind
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.sp.SpManager
import com.module.wifinear.R
import common.lib.config.FreeConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class WifiListAdapterTest {

    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>().also { GlobalContext.attach(it) }
    private val wifi = ctx.getSystemService(WifiManager::class.java)
    private val cm = ctx.getSystemService(ConnectivityManager::class.java)
    private val adapter = WifiListAdapter(wifi, cm)

    private fun item(name: String, kind: Int, vip: Boolean = false) =
        WifiItem(name, kind, ShadowScanResult.newInstance(name, "00:11", "", -50, 2412), vip)

    /** Each row's name and its flag text, or "-" when the flag is hidden. */
    private fun rows() = (0 until adapter.itemCount).map {
        // A new holder for each position, so no row inherits views bound for another.
        val holder = adapter.onCreateViewHolder(FrameLayout(ctx), 0).also { h -> adapter.onBindViewHolder(h, it) }
        val flag = holder.itemView.findViewById<TextView>(R.id.wifi_free_connect_flag)
        adapter.getItem(it)!!.ssid + ":" + (if (flag.visibility == View.VISIBLE) flag.text else "-")
    }

    @Test
    fun connectedFirstThenVipThenKindCutToTenRows() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED))
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        // Twelve items go in: eight secure, one weak, one VIP open, one plain open, and the
        // connected Home.
        adapter.setWifiList((0..7).map { item("S$it", Kind.secure()) } +
            listOf(item("W", Kind.weak()), item("V", Kind.open(), vip = true), item("O", Kind.open()), item("Home", Kind.open())))
        // The order is connected, VIP, open, weak, then secure, and the list is cut to ten rows,
        // which drops S6 and S7.
        assertEquals(listOf("Home:已连接", "V:免费连接", "O:-", "W:-", "S0:-", "S1:-", "S2:-", "S3:-", "S4:-", "S5:-"), rows())
        // With only secure rows and no connected match, the first row gets 爆满 and the second gets
        // no flag.
        adapter.setWifiList(listOf(item("A", Kind.secure()), item("B", Kind.secure())))
        assertEquals(listOf("A:爆满", "B:-"), rows())
    }

    @Test
    fun freeConfigRecommendsAtMostThreeAndFlagsTopThreeSecureRows() {
        // With FreeConfig on, only the first three of four open items are recommended with a
        // success rate in 60..99.
        SpManager.putBoolean(FreeConfig.KEY, true)
        val open = (0..3).map { item("O$it", Kind.open()) }
        adapter.setWifiList(open)
        assertEquals(listOf(true, true, true, false), open.map { it.recommended && it.successRate in 60..99 })
        // With FreeConfig on, the top three secure rows are flagged 免费连接 and the fourth gets none.
        adapter.setWifiList((0..3).map { item("S$it", Kind.secure()) })
        assertEquals(listOf("S0:免费连接", "S1:免费连接", "S2:免费连接", "S3:-"), rows())
    }
}
