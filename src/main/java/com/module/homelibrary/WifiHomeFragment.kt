/*
 * Drives a home screen that shows the current connection, nearby Wi-Fi networks and this month's
 * data usage, and opens the Wi-Fi tool pages. initView starts a worker HandlerThread, gets the
 * system services, sets up the list and registers a connectivity/scan receiver and a
 * signal-strength listener. Those callbacks re-filter scan results into wifiList and schedule a
 * delayed main-thread refresh of the connection panel. Blocking work such as usage-stats queries
 * and the ping is posted to the worker handler, and its results go back to the UI thread only if
 * the views still exist. signalLevel, written by the phone listener, feeds both the quality tip
 * and the shown percentages.
 */
package com.module.homelibrary

import android.Manifest
import android.app.usage.NetworkStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.TrafficStats
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.gold.shell.AdFeature
import com.gold.shell.AdIdProvider
import com.gold.shell.AdPlacement
import com.lanvelia.event.GuideEvent
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.ActivityUtil as ActivityUtils
import com.lanvelia.global.util.LogUtil as LogUtils
import com.lanvelia.global.util.NetworkUtils
import com.lanvelia.global.util.PermissionUtils
import com.lanvelia.global.util.ToastUtils
import core.base.notify.traffic.FreeTrafficHelper as NotificationHelper
import com.lanvelia.task.AdTask
import com.lanvelia.utils.MainThreadHelper
import com.lanvelia.utils.ViewUtils
import com.module.gamevaluelibrary.RewardVideoManager
import com.module.homelibrary.dialog.WifiPasswordDialog
import com.module.homelibrary.recyclerview.adapter.WifiListAdapter
import lib.module.app.route.RouteNavigator as RouterUtils
import com.lanvelia.utils.SizeUtils as DensityUtils
import com.module.library.utils.WifiUtils

import kotlinx.android.synthetic.main.activity_wifi_home.*

import org.greenrobot.eventbus.EventBus

import java.util.Calendar
import java.util.Random

@Route(path = "/homeLibrary/WifiHomeFragment")
class WifiHomeFragment : BasicFragment(), View.OnClickListener {

    private var networkStatsManager: NetworkStatsManager? = null
    private var wifiManager: WifiManager? = null
    private var connectivityManager: ConnectivityManager? = null
    private var locationManager: LocationManager? = null
    private var telephonyManager: TelephonyManager? = null

    private var wifiListAdapter: WifiListAdapter? = null
    /**
     * False shows at most three networks; toggled by the "more" row and reset to false on the
     * first visible load.
     */
    private var expanded = false
    private var locationRequested = false
    private var wifiDialog: WifiPasswordDialog? = null
    private var rewardVideoManager: RewardVideoManager? = null

    /**
     * Serial background queue for the traffic and latency runnables; null until initView, so posts
     * made before then are dropped by the safe calls.
     */
    private var workerHandler: Handler? = null
    private var workerThread: HandlerThread? = null

    /**
     * Lower bound of the usage-stats query, computed once per view creation in initView.
     */
    private var monthStartMillis = 0L
    /**
     * Last SignalStrength.level (0 to 4), or 4 when READ_PHONE_STATE is not granted; stays 0 until
     * the first signal callback, which reads as the lowest quality tier.
     */
    private var signalLevel = 0

    private var activeNetwork: NetworkInfo? = null
    /**
     * Scan results de-duplicated by SSID, with the connected network first; rebuilt on every
     * refreshWifiList call.
     */
    private val wifiList = ArrayList<ScanResult>()
    private val random = Random()
    /**
     * Makes the list and network-info refresh in onFragmentVisibleChange run only on the first
     * time the page becomes visible.
     */
    private var firstLoad = true

    /**
     * Safe check (0) and speed test (1) go through openFeatureWithAd; boost and force open
     * directly; the permission row opens the system usage-access settings.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.enter_wifi_safe -> openFeatureWithAd(0)
            R.id.enter_wifi_check -> openFeatureWithAd(1)
            R.id.enter_wifi_boost -> RouterUtils.navigate("/wifiLibrary/WifiBoostListActivity")
            R.id.enter_wifi_force -> RouterUtils.navigate("/wifiLibrary/WifiForceListActivity")
            R.id.wifi_home_enter_permission -> startActivity(Intent("android.settings.USAGE_ACCESS_SETTINGS"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered in initView, so they go with the view they update.
        unregisterReceivers()
    }

    override fun onDestroy() {
        // Receivers and the phone listener went with the view; queued main-thread and worker work
        // are dropped, and only then the worker looper is quit.
        super.onDestroy()
        MainThreadHelper.removeCallbacks(refreshWifiInfoRunnable)
        workerHandler?.removeCallbacksAndMessages(null)
        workerThread?.quitSafely()
    }

    /**
     * Both run on every resume, so usage figures update after the user returns from the
     * usage-access settings, and the guide is re-checked each time.
     */
    override fun onResume() {
        super.onResume()
        refreshDataUsage()
        showGuide()
    }

    /**
     * Without usage-stats permission it shows placeholder text and the permission entry; with it
     * the query runs on the worker thread.
     */
    private fun refreshDataUsage() {
        if (!ActivityUtils.isActivityAlive(activity)) return
        val usagePermission = PermissionUtils.hasUsageStatsPermission(context)
        ViewUtils.setVisible(wifi_home_enter_permission, !usagePermission)
        if (!usagePermission) {
            wifi_home_info_mobile.text = "xxxxx"
            wifi_home_info_wifi.text = "xxxxx"
            wifi_home_info_data.text = "未开启"
            return
        }
        // Removing first means repeated resumes leave at most one traffic query pending.
        workerHandler?.let {
            it.removeCallbacks(refreshTrafficRunnable)
            it.post(refreshTrafficRunnable)
        }
    }

    /**
     * Guide stage comes from SpManager: 0 highlights the safe-check entry, 1 the boost entry, and
     * any other value shows nothing.
     */
    private fun showGuide() {
        if (!ActivityUtils.isActivityAlive(activity)) return
        val guideStage = SpManager.getInstance().getInt("key_wifi_guide", 0)
        if (guideStage == 0) {
            // The 800 ms delay lets the layout settle so getLocationInWindow returns the entry's
            // real window position; visibility is re-checked because the page may be hidden by
            // then.
            MainThreadHelper.runOnMainThread(800) {
                if (isFragmentVisible()) {
                    val location = intArrayOf(0, 0)
                    enter_wifi_safe.getLocationInWindow(location)
                    EventBus.getDefault().post(GuideEvent(
                        0,
                        location[0],
                        location[1]
                    ) {
                        // Finishing stage 0 saves stage 1 before opening the safe check, so the
                        // next resume shows the boost guide instead.
                        SpManager.getInstance().putInt("key_wifi_guide", 1)
                        openFeatureWithAd(0)
                    })
                }
            }
        } else if (guideStage == 1) {
            MainThreadHelper.runOnMainThread(800) {
                if (isFragmentVisible()) {
                    val location = intArrayOf(0, 0)
                    enter_wifi_boost.getLocationInWindow(location)
                    // GuideBoostCallback moves the stage to 2 and opens the boost list, ending the
                    // guide.
                    EventBus.getDefault().post(GuideEvent(
                        1,
                        location[0],
                        location[1],
                        GuideBoostCallback
                    ))
                }
            }
        }
    }

    /**
     * Fine-location permission, Wi-Fi enabled and an enabled GPS provider are all required;
     * failing any of them shows the location/Wi-Fi prompt rather than the empty-list message.
     */
    private fun refreshWifiList() {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || !WifiUtils.isWifiEnabled(context)) {
            showWifiError(true)
            return
        }
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showWifiError(true)
            return
        }
        home_wifi_list_layout.visibility = View.VISIBLE
        home_wifi_error_layout.visibility = View.GONE
        val connectedSSID = WifiUtils.getConnectedSsid(wifiManager)
        // Reads the results of the last system scan; no new scan is started here, and fresh
        // results arrive through SCAN_RESULTS_AVAILABLE_ACTION.
        val scanResults = wifiManager?.scanResults
        if (scanResults!!.isEmpty()) {
            showWifiError(false)
            return
        }
        // Example: results [A, B, A, ""] with B connected become [B, A]; the second A is a
        // duplicate and the empty SSID is skipped.
        wifiList.clear()
        for (scanResult in scanResults) {
            var exists = false
            for (w in wifiList) {
                if (TextUtils.equals(w.SSID, scanResult.SSID)) {
                    exists = true
                }
            }
            if (!exists && !TextUtils.equals(scanResult.SSID, "")) {
                // The connected network is inserted at index 0, so it stays first even in the
                // collapsed three-row view.
                if (scanResult.SSID == connectedSSID) {
                    wifiList.add(0, scanResult)
                } else {
                    wifiList.add(scanResult)
                }
            }
        }
        // The adapter gets the connected SSID so it can tell that row apart; updateListView then
        // applies the collapsed or expanded limit.
        wifiListAdapter?.setConnectedSsid(connectedSSID)
        updateListView()
    }

    /**
     * Runs on the main thread, posted 500 ms after refreshNetworkInfo; the null check on a view
     * covers the case where the view was destroyed while it waited.
     */
    private val refreshWifiInfoRunnable = Runnable {
        if (activity == null || wifi_top_info_1 == null) return@Runnable
        val networkInfo = connectivityManager?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            activeNetwork = networkInfo
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    wifi_top_wifi_title.text = "WiFi(${WifiUtils.getConnectedSsid(wifiManager)})已连接"
                    // Wi-Fi and mobile connections both queue one latency measurement on the
                    // worker thread, dropping any that is still pending.
                    workerHandler?.removeCallbacks(refreshLatencyRunnable)
                    workerHandler?.post(refreshLatencyRunnable)
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    wifi_top_wifi_title.text = "${NetworkUtils.getNetworkTypeName(networkInfo.subtype)}信号连接中"
                    workerHandler?.removeCallbacks(refreshLatencyRunnable)
                    workerHandler?.post(refreshLatencyRunnable)
                }
                else -> {
                    wifi_top_wifi_title.text = "未知连接"
                }
            }
            // Uses whatever signalLevel the phone listener last reported.
            if (signalLevel >= 3) {
                ViewUtils.setVisible(wifi_top_wifi_tip, true)
                wifi_top_wifi_tip.text = "信号质量：优"
            } else if (signalLevel == 2) {
                ViewUtils.setVisible(wifi_top_wifi_tip, true)
                wifi_top_wifi_tip.text = "信号质量：良"
            } else if (signalLevel <= 1) {
                ViewUtils.setVisible(wifi_top_wifi_tip, true)
                wifi_top_wifi_tip.text = "信号质量：差"
            } else {
                wifi_top_wifi_tip.visibility = View.INVISIBLE
            }
        } else {
            // With no connected network the three figures are reset to dashes, and no latency run
            // is queued to overwrite them.
            wifi_top_wifi_title.text = "网络未连接"
            wifi_top_wifi_tip.text = "没信号"
            wifi_top_info_1.text = "-"
            wifi_top_info_2.text = "-"
            wifi_top_info_3.text = "-"
        }
    }


    /**
     * Runs on the worker thread; sums received plus sent bytes for Wi-Fi and mobile and formats
     * each for the usage labels.
     */
    private val refreshTrafficRunnable = Runnable {
        if (!ActivityUtils.isActivityAlive(activity)) return@Runnable
        try {
            val mobileBytes: Long
            val wifiBytes: Long
            // On API 23+ the system is asked for device-wide totals from monthStartMillis to now;
            // querySummaryForDevice can throw RemoteException, which is caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && networkStatsManager != null) {
                val wifiBucket =
                    networkStatsManager?.querySummaryForDevice(
                        ConnectivityManager.TYPE_WIFI,
                        "",
                        monthStartMillis,
                        System.currentTimeMillis()
                    )
                val mobileBucket =
                    networkStatsManager?.querySummaryForDevice(
                        ConnectivityManager.TYPE_MOBILE,
                        null,
                        monthStartMillis,
                        System.currentTimeMillis()
                    )
                mobileBytes = (mobileBucket!!.rxBytes + mobileBucket.txBytes)
                wifiBytes =
                    (wifiBucket!!.rxBytes + wifiBucket.txBytes)
            } else {
                // Fallback counters cover the time since boot rather than since the month start;
                // Wi-Fi is taken as total traffic minus mobile traffic.
                mobileBytes = (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes())
                wifiBytes =
                    (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - mobileBytes)
            }
            val wifiText: String
            // Above 1 GiB the value is shown in G, otherwise in M: 1,610,612,736 bytes gives
            // "1.5G" and 5,242,880 bytes gives "5.0M".
            wifiText = if (wifiBytes > 1024 * 1024 * 1024) {
                "%.1f".format(wifiBytes.toDouble() / (1024 * 1024 * 1024)) + "G"
            } else {
                "%.1f".format(wifiBytes.toDouble() / (1024 * 1024)) + "M"
            }
            val mobileText: String
            mobileText = if (mobileBytes > 1024 * 1024 * 1024) {
                "%.1f".format(mobileBytes.toDouble() / (1024 * 1024 * 1024)) + "G"
            } else {
                "%.1f".format(mobileBytes.toDouble() / (1024 * 1024)) + "M"
            }
            // The query runs on the worker thread, so the labels are set back on the UI thread; by
            // then the page or its view may be gone.
            activity?.runOnUiThread {
                if (wifi_home_info_mobile == null) return@runOnUiThread
                wifi_home_info_mobile.text = mobileText
                wifi_home_info_wifi.text = wifiText
                wifi_home_info_data.text = "保护中"
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the worker thread because getPingLatency blocks; only the latency is measured, and
     * both percentages are drawn from Random.
     */
    private val refreshLatencyRunnable = Runnable {
        val latency = NetworkUtils.getPingLatency()
        var speedPercent = ""
        // The ranges follow signalLevel: 3 or more gives 60 to 79%, 2 gives 20 to 59%, and 1 or
        // less gives 5 to 19%.
        if (signalLevel >= 3) {
            speedPercent = (random.nextInt(20) + 60).toString() + "%"
        } else if (signalLevel == 2) {
            speedPercent = (random.nextInt(40) + 20).toString() + "%"
        } else if (signalLevel <= 1) {
            speedPercent = (random.nextInt(15) + 5).toString() + "%"
        }
        // Random value from 20 to 39%, independent of the signal.
        val speedTaskPercent = (random.nextInt(20) + 20).toString() + "%"

        // Views are set back on the main thread; the null check skips the update if the view was
        // torn down during the ping.
        MainThreadHelper.runOnMainThread {
            if (wifi_top_info_1 == null) return@runOnMainThread
            wifi_top_info_1.text = "${latency}ms"
            wifi_top_info_2.text = speedTaskPercent
            wifi_top_info_3.text = speedPercent
        }
    }

    override fun initLayout(): Int? {
        return R.layout.activity_wifi_home
    }

    /**
     * Order matters: the worker thread must be running before any runnable is posted, and the
     * adapter must exist before refreshWifiList fills it.
     */
    override fun initView() {
        super.initView()
        monthStartMillis = getMonthStartMillis()
        workerThread = HandlerThread("worker").apply {
            start()
        }
        // getLooper on a started HandlerThread waits until its looper is ready, so the handler is
        // bound to the worker thread.
        workerHandler = Handler(workerThread?.looper!!)
        wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // NetworkStatsManager exists only from API 23; below that it stays null and the traffic
        // runnable uses TrafficStats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkStatsManager =
                context?.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager?
        }
        rewardVideoManager =
            RewardVideoManager(RewardCallback())
        val assets = requireActivity().assets
        // The asset font is applied to the five numeric labels only.
        val typeFace = Typeface.createFromAsset(assets, "fonts/DIN Alternate.ttf")
        wifi_top_info_1.typeface = typeFace
        wifi_top_info_2.typeface = typeFace
        wifi_top_info_3.typeface = typeFace
        wifi_home_info_mobile.typeface = typeFace
        wifi_home_info_wifi.typeface = typeFace


        enter_wifi_safe.setOnClickListener(this)
        enter_wifi_check.setOnClickListener(this)
        enter_wifi_boost.setOnClickListener(this)
        enter_wifi_force.setOnClickListener(this)
        wifi_home_enter_permission.setOnClickListener(this)

        setupWifiList()
        refreshWifiList()
        // Registered last, so broadcasts that arrive at once find the list, views and handler
        // already set up.
        registerReceivers()
    }

    /**
     * Called on the first visible load and on every connectivity broadcast.
     */
    private fun refreshNetworkInfo() {
        NotificationHelper.update()

        if (PermissionUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
            // Remove-then-post turns a burst of connectivity broadcasts into one panel refresh 500
            // ms after the last one.
            MainThreadHelper.removeCallbacks(refreshWifiInfoRunnable)
            MainThreadHelper.postDelayed(500, refreshWifiInfoRunnable)
        } else {
            wifi_top_wifi_title.text = "WIFI优化"
            wifi_top_wifi_tip.visibility = View.INVISIBLE
        }
    }

    /**
     * Registered for four actions, but only connectivity and scan-result broadcasts trigger work
     * here.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The nullable String.equals extension returns false when the action is null, so a
            // null intent does nothing.
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent?.action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            ) {
                refreshWifiList()
            }
            // Only connectivity changes touch the top panel; scan results update the list alone.
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                refreshNetworkInfo()
            }
        }
    }

    /**
     * Updates signalLevel on each signal-strength change and refreshes only the tip text;
     * percentages pick up the new level on the next latency run.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            if (!ActivityUtils.isActivityAlive(this@WifiHomeFragment.activity)) return
            // On devices below API 23, or without READ_PHONE_STATE, the real level is not read and
            // 4 is used, which shows the top quality.
            val permissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.hasPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            signalLevel = if (permissionGranted) {
                signalStrength.level
            } else {
                4
            }
            updateSignalTip()
        }
    }

    /**
     * Levels 4 and 3 share the top label, 2 the middle one, and 1 or less the lowest.
     */
    private fun updateSignalTip() {
        if (wifi_top_wifi_tip == null) return
        if (signalLevel == 4
            || signalLevel == 3
        ) {
            wifi_top_wifi_tip.text = "信号质量：优"
        } else if (signalLevel == 2) {
            wifi_top_wifi_tip.text = "信号质量：良"
        } else if (signalLevel <= 1) {
            wifi_top_wifi_tip.text = "信号质量：差"
        }
    }

    /**
     * Creates the adapter, handles row taps and binds the expand/collapse row.
     */
    private fun setupWifiList() {
        wifiListAdapter = WifiListAdapter()
        // A network with a saved configuration is re-enabled directly; otherwise it needs either
        // the password dialog or a new open configuration.
        wifiListAdapter?.setOnItemClickListener { viewHolder, scanResult ->
            val configuration = WifiUtils.findConfiguration(wifiManager, scanResult)
            if (configuration != null) {
                // The current network is disabled first, and enableNetwork with true asks the
                // system to connect to the chosen one instead.
                wifiManager?.disableNetwork(wifiManager?.connectionInfo?.networkId!!)
                wifiManager?.enableNetwork(configuration.networkId, true)
                ToastUtils.show(context, "${scanResult.SSID}正在连接中")
            } else {
                // A secured type (not 0) asks for a password through one reused dialog; an open one
                // (0) is added with an empty password and connected directly.
                if (WifiUtils.getSecurityType(scanResult) != 0) {
                    // The dialog is built once and reused; each tap only replaces its scan result
                    // before showing it.
                    if (wifiDialog == null) {
                        context?.let {
                            wifiDialog =
                                WifiPasswordDialog(
                                    it,
                                    wifiManager!!
                                )
                        }
                    }
                    wifiDialog?.let {
                        it.setScanResult(scanResult)
                        it.show()
                    }
                } else {
                    wifiManager?.disableNetwork(wifiManager?.connectionInfo?.networkId!!)
                    val networkId = wifiManager?.addNetwork(
                        WifiUtils.createWifiConfiguration(
                            wifiManager,
                            scanResult.SSID!!, "", false
                        )
                    )
                    wifiManager?.enableNetwork(networkId!!, true)
                    ToastUtils.show(context, "${scanResult.SSID}正在连接中")
                }
            }
        }
        wifi_recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        wifi_recycler_view.adapter = wifiListAdapter
        // Toggling redraws from the existing wifiList without a new scan.
        wifiTxtMoreLayout.setOnClickListener {
            expanded = !expanded
            updateListView()
        }
    }

    /**
     * The phone listener only fires signal-strength events; unregisterReceivers stops it with
     * LISTEN_NONE.
     */
    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        context?.registerReceiver(networkReceiver, filter)
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    /**
     * Shows the first three networks when collapsed and there are at least three, otherwise all of
     * them.
     */
    private fun updateListView() {
        wifiListAdapter?.setData(if (wifiList.size >= 3 && !expanded) wifiList.subList(0, 3) else ArrayList(wifiList))
        if (wifi_recycler_view != null) {
            if (wifi_recycler_view.layoutParams != null) {
                // The list is sized to 50 dp per row, for example 3 rows give 150 dp, so it lays
                // out fully inside the page.
                wifi_recycler_view.layoutParams.height =
                    DensityUtils.dp2px(
                        context,
                        (50 * wifiListAdapter?.itemCount!!)
                    )
                wifi_recycler_view.requestLayout()
            }
        }

        if (wifiTxtMore != null) {
            // The label always describes the next action: collapse when expanded, show more when
            // collapsed.
            wifiTxtMore.text = if (expanded) "列表收回" else "查看更多"
        }
    }

    /**
     * Must pair with registerReceivers in initView, because the system does not allow
     * unregistering a receiver that was never registered.
     */
    private fun unregisterReceivers() {
        context?.unregisterReceiver(networkReceiver)
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * The first visible callback fills the list and the network panel once; later visibility
     * changes rely on broadcasts and onResume.
     */
    override fun onFragmentVisibleChange(visible: Boolean) {
        super.onFragmentVisibleChange(visible)
        if (visible && firstLoad) {
            firstLoad = false
            expanded = false
            refreshWifiList()
            refreshNetworkInfo()
        }
    }

    /**
     * True means a missing permission, Wi-Fi being off or GPS being off; false means the scan
     * found nothing.
     */
    private fun showWifiError(openLocation: Boolean) {
        home_wifi_error_layout.visibility = View.VISIBLE
        home_wifi_list_layout.visibility = View.GONE
        if (openLocation) {
            home_wifi_error_img.setImageResource(R.drawable.ic_wifi_error_location)
            home_wifi_error_txt.text = "附近没有WiFi或未开启手机定位功能\n开启定位功能获取WiFi列表"
            // When location permission is granted and GPS is on, the remaining cause is Wi-Fi, so
            // the button opens the Wi-Fi settings instead of the location settings.
            if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            ) {
                home_wifi_error_btn.text = "开启wifi"
                home_wifi_error_btn.setOnClickListener {
                    startActivity(Intent("android.settings.WIFI_SETTINGS"))
                }
            } else {
                home_wifi_error_btn.text = "开启定位"
                home_wifi_error_btn.setOnClickListener {
                    locationRequested = true
                    startActivity(
                        Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    )
                }
            }
        } else {
            home_wifi_error_img.setImageResource(R.drawable.ic_wifi_error_empty)
            home_wifi_error_txt.text = "没有发现附近的Wi-Fi"
            home_wifi_error_btn.text = "继续搜索"
            // startScan only requests a scan; the results come back through networkReceiver, which
            // calls refreshWifiList again.
            home_wifi_error_btn.setOnClickListener {
                wifiManager?.startScan()
            }
        }
    }

    /**
     * Shows an ad first, then opens the feature whatever the ad's outcome; without network access
     * nothing happens apart from a toast.
     */
    private fun openFeatureWithAd(type: Int) {
        if (!WifiUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络异常")
            return
        }
        // Type 0 uses the TANKUANGQIAN placement and any other type uses TANKUANG under the
        // NETWORKSPEED feature.
        val locationId =
            AdIdProvider.getLocationId(
                AdFeature.NETWORKSPEED,
                if (type == 0) AdPlacement.TANKUANGQIAN else AdPlacement.TANKUANG
            )
        AdTask().showAd(
            mActivity,
            locationId
        ) { status ->
            LogUtils.log("TAG", "播放广告完成 $status")
            // Type 0 opens the safety check; any other type opens a fixed speed-test page in the
            // shared web view with its title.
            if (type == 0) {
                RouterUtils.navigate("/wifiLibrary/WifiSafeCheckActivity")
            } else {
                val bundle = Bundle()
                bundle.putString("url", "https://plugin.speedtest.cn/#/")
                bundle.putString("title", "网络测速")
                RouterUtils.navigateWithBundle("/money_sdk/webview/WebViewActivity", bundle)
            }
            // Reports 1 when the ad callback's status was true and 0 otherwise.
            rewardVideoManager?.report("null", if (status) 1 else 0, "rvideo")
        }
    }

    // Midnight of the first day of the current month
    private fun getMonthStartMillis(): Long {
        // Fields smaller than the second are not changed by either set call.
        val calendar = Calendar.getInstance()
        calendar.set(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE), 0, 0, 0
        )
        val minStartDate = calendar.getActualMinimum(Calendar.DATE)
        // Example: on the 15th, the first set gives the 15th at 00:00:00, and setting DATE to its
        // minimum of 1 moves it to the 1st.
        calendar.set(Calendar.DATE, minStartDate)
        return calendar.timeInMillis
    }
}
