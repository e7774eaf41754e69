/*
 * Shows nearby Wi-Fi networks in two lists: one built from the system scan results and one made of
 * fixed recommended entries. A header tip is also refreshed to say whether the current connection
 * is Wi-Fi. initView gets the system services, builds both adapters, fills the lists and registers
 * a broadcast receiver; that receiver keeps rebuilding the scanned list and the header as Wi-Fi,
 * scan and connectivity broadcasts arrive. A SearchEvent of type 0 starts a scan after Wi-Fi and
 * location checks, and the receiver closes the progress dialog when results come in. Tapping a
 * scanned item either switches to a saved configuration or opens a connect or password dialog, and
 * connectState then follows that connection through network-state broadcasts. While visible, a
 * report banner re-checks itself every two minutes.
 */
package com.module.wifinear

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.ShowWifiReportEvent
import com.lanvelia.data.WifiReportInfo
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.out.MoneySdk
import com.module.wifinear.adapter.WifiListAdapter
import config.remote.ConfigManager as ConfigStore
import com.lanvelia.global.sp.SpManager as SettingStore
import core.base.user.UserState
import core.base.dialog.SwitchTipDialog
import core.base.event.SearchEvent
import com.lanvelia.global.sp.SpManager as PrefsManager
import com.lanvelia.global.util.NetworkUtils
import com.lanvelia.global.util.PermissionUtils
import core.base.helper.utils.ReportTimer as ReportTimeConfig
import com.lanvelia.global.util.ToastUtils
import core.base.notify.traffic.FreeTrafficHelper
import lib.core.stat.EventParam
import lib.core.stat.EventTracker
import com.lanvelia.utils.SizeUtils as DimenUtils
import com.lanvelia.utils.MainThreadHelper as ThreadUtils
import com.lanvelia.utils.ViewUtils
import lib.module.app.route.RouteNavigator
import com.lanvelia.utils.SizeUtils as DisplayUtils
import com.module.library.utils.EventBusUtil as EventBusUtils
import app.common.util.ShapeDrawables
import com.module.library.utils.WifiUtils as WifiHelper
import app.wifi.model.WifiItem
import core.wifi.near.dialog.ConnectDialog
import app.wifi.dialog.ConnectTipDialog
import core.wifi.near.dialog.ScanProgressDialog
import app.wifi.dialog.WifiConnectDialog
import com.module.homelibrary.dialog.WifiPasswordDialog
import kotlinx.android.synthetic.main.fragment_wifi_nearlist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

@Route(path = "/wifiNearLibrary/WifiNearListFragment")
class WifiNearListFragment : BasicFragment(), View.OnClickListener {

    /**
     * Set in initView; most later methods dereference it with !!, so they must run after initView.
     */
    private var wifiManager: WifiManager? = null

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Scanned networks with one entry per non-empty SSID; it is cleared and rebuilt by every
     * updateScanResults call.
     */
    private var wifiList = ArrayList<WifiItem>()
    private var locationManager: LocationManager? = null

    /**
     * Last connected network seen by networkRefreshTask; it is only ever assigned there.
     */
    private var activeNetworkInfo: NetworkInfo? = null
    /**
     * connectedAdapter renders the scanned networks in wifi_recycler_view, while nearAdapter
     * renders the fixed recommended entries in near_recycler_view.
     */
    private var connectedAdapter: WifiListAdapter? = null
    private var nearAdapter: WifiListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var connectDialog: ConnectDialog? = null
    private var permissionDialog: SwitchTipDialog? = null
    private var scanProgressDialog: ScanProgressDialog? = null
    /**
     * Lets the first visible call of onVisibilityChanged run one extra updateScanResults.
     */
    private var isFirstResume = true
    /**
     * Set by startWifiSearch and cleared by the receiver on the next SCAN_RESULTS_AVAILABLE
     * broadcast, so the progress dialog is finished once per requested scan.
     */
    private var isScanning = false
    /**
     * 0 once ConnectDialog reports a connection, 1 while the system reports CONNECTING, 2 when
     * idle; the receiver only follows network-state broadcasts while it is 0 or 1.
     */
    private var connectState = 2
    private var lastSsid: String? = null
    /**
     * Network id returned by ConnectDialog; -1 means none, and any value of 0 or more is removed
     * if that connection attempt ends DISCONNECTED.
     */
    private var connectedNetworkId = -1
    /**
     * Number of secured entries found by the last non-empty scan; it is reset only when a scan
     * returns results.
     */
    private var securedCount = 0

    /**
     * Mirrors the last onVisibilityChanged value and is cleared in onPause; it gates the scan
     * tracking calls.
     */
    private var isVisible: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiSearchEvent(event: SearchEvent) {
        // Only type 0 starts a search; startWifiSearch itself posts SearchEvent(1) to the bus this
        // fragment listens on, so without this check that post would start another search.
        if (event.type == 0) {
            startWifiSearch()
        }
    }

    /**
     * Registers one receiver for Wi-Fi state, network state, connectivity and scan-result
     * broadcasts; onDestroyView must undo it through unregisterWifiReceiver.
     */
    private fun registerWifiReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // When the fragment is not attached, context is null and nothing is registered.
        context?.registerReceiver(wifiStateReceiver, intentFilter)
    }

    /**
     * Sends the user to the system location settings; used by the dialog shown when location is
     * off.
     */
    private fun openLocationSettings() {
        val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Sends the user to the system Wi-Fi settings; used by the dialog shown when Wi-Fi is off.
     */
    private fun openWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Undoes the registration made in initView; it relies on that registration having happened.
     */
    private fun unregisterWifiReceiver() {
        context?.unregisterReceiver(wifiStateReceiver)
    }

    /**
     * Set in onResume and read in onPause to report how long the page stayed resumed.
     */
    private var resumeTime: Long = 0

    private var isTipShown = false

    /**
     * Order matters here: the system services are fetched first because both adapters take
     * wifiManager!! and connectivityManager!!. initWifiRecyclerView has to create connectedAdapter
     * before updateScanResults pushes the scanned list into it.
     */
    override fun initView() {
        super.initView()

        // These casts need an attached fragment, because a null context would not cast to the
        // service type.
        wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        wifi_near_speed_fast.setOnClickListener(this)
        ic_wifi_near_top_setting.setOnClickListener(this)
        ViewUtils.setAlpha(near_wifi_clean_file, 0.8f)
        near_wifi_clean_file.setOnClickListener(this)
        ViewUtils.setAlpha(near_wifi_safe_check, 0.8f)
        near_wifi_safe_check.setOnClickListener(this)
        ViewUtils.setAlpha(near_wifi_speed, 0.8f)
        near_wifi_speed.setOnClickListener(this)
        // Pull-to-refresh only re-runs the connection check; networkRefreshTask is what stops the
        // spinner.
        swiperefresh_layout.setOnRefreshListener {
            requestNetworkRefresh()
        }

        ic_wifi_near_free_wifi_tip.setOnClickListener(this)
        wifi_near_top_time_layout.setOnClickListener(this)

        wifi_near_top_time_layout.setBackground(
            ShapeDrawables.createBackground(
                Color.WHITE, DimenUtils.dp(15f)
            )
        )

        initWifiRecyclerView()
        updateScanResults()
        initRecommendList()
        // 开启监听，实时刷新
        registerWifiReceiver()
        EventBusUtils.register(this)
        // The report time banner is shown only when the user state enables highlighting.
        ViewUtils.setVisible(wifi_near_top_time_layout, UserState.instance.isHighlightEnabled())

        // First-run guide: the preference is set to false before the dialog opens, so a new user
        // sees it once, with success rate 90.
        if (UserState.instance.isNewUser()
            && PrefsManager.getInstance().getBoolean("key_new_people_guide_dialog", true)
        ) {
            PrefsManager.getInstance().putBoolean("key_new_people_guide_dialog", false)
            showPasswordDialog("ChinaNet-5G-E94", 90)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi_nearlist
    }

    override fun reportPageShow() {
        super.reportPageShow()
        EventTracker.getInstance().track("", "")
    }

    /**
     * Rebuilds wifiList only when both location and Wi-Fi are on; otherwise the list area is
     * hidden. Duplicates are dropped by comparing each result's SSID against every entry already
     * kept, and empty SSIDs are skipped. For example, results A, A, "", B give [A, B]. An entry is
     * secured when WifiHelper.getSecurityType returns anything but 0.
     */
    fun updateScanResults() {
        val enableLocation = isLocationEnabled()
        val enableWifi = isWifiEnabled()
        if (enableLocation && enableWifi) {
            val scanResults = wifiManager!!.scanResults
            wifiList.clear()
            if (!scanResults.isEmpty()) {
                home_wifi_list_layout.visibility = View.VISIBLE
                securedCount = 0
                // The inner loop rescans the whole kept list for every result, so cost grows with
                // the square of the result count.
                for (result in scanResults) {
                    var exists = false
                    for (item in wifiList) {
                        if (item != null && item.scanResult != null) {
                            if (TextUtils.equals(
                                    item.scanResult?.SSID,
                                    result.SSID
                                )
                            ) {
                                exists = true
                            }
                        }
                    }
                    if (!exists && !TextUtils.equals(result.SSID, "")) {
                        var type = WifiItem.TYPE_OPEN
                        if (WifiHelper.getSecurityType(result) != 0) {
                            type = WifiItem.TYPE_SECURED
                            securedCount += 1
                        }
                        // The name is left empty; the entry carries its ScanResult for SSID and
                        // security.
                        wifiList.add(WifiItem("", type, result))
                    }
                }
                updateWifiListView()
            }

            // Covers both an empty scan and a scan in which every SSID was empty or a duplicate.
            if (wifiList.isEmpty()) {
                hideWifiList()
            }
        } else {
            hideWifiList()
        }
    }

    /**
     * Hands connectedAdapter a separate list, so clearing wifiList on the next scan does not
     * change the list the adapter was given.
     */
    private fun updateWifiListView() {
        val newList = ArrayList<WifiItem>()
        newList.addAll(wifiList)
        connectedAdapter?.setWifiList(newList)
        if (home_wifi_list_layout != null && home_wifi_list_layout.layoutParams != null) {
            // The container height is sized to 60 dp per item plus 50 dp; for example, 4 items
            // give 290 dp.
            home_wifi_list_layout.layoutParams.height = DisplayUtils.dpToPx(
                context,
                60 * connectedAdapter?.getItemCount()!! + 50
            )
            home_wifi_list_layout.requestLayout()
        }

        // The free-Wi-Fi guide tip appears only once for a new user, the first time the scanned
        // list is shown.
        if (UserState.instance.isNewUser()
            && PrefsManager.getInstance().getBoolean("key_new_people_guide_tip", true)
        ) {
            PrefsManager.getInstance().putBoolean("key_new_people_guide_tip", false)
            ViewUtils.setVisible(ic_wifi_near_free_wifi_tip, true)
        }

    }

    /**
     * Opens WifiConnectDialog for a fixed SSID and rate; it is used by the first-run guide and by
     * the guide tip click.
     */
    fun showPasswordDialog(ssid: String, successRate: Int) {
        WifiConnectDialog(requireActivity(), {}, ssid, false, successRate, true).show()
    }

    /**
     * Used only to give recommended entries a random success rate.
     */
    private val random = Random()
    /**
     * Builds the recommended list. A click opens WifiConnectDialog for new users; for everyone
     * else it goes to detailDialog, which stays null and is skipped through ?. when no activity is
     * available.
     */
    private fun initRecommendList() {
        nearAdapter = WifiListAdapter(wifiManager!!, connectivityManager!!)
        nearAdapter?.setItemClickListener { _, wifiData ->
            if (UserState.instance.isNewUser()) {
                EventTracker.getInstance().track("", "")
                WifiConnectDialog(
                    requireActivity(),
                    {},
                    wifiData.name,
                    false,
                    wifiData.successRate
                ).show()
            } else {
                EventTracker.getInstance().track("", "")
                initDetailDialog()
                detailDialog?.bindWifi(wifiData)
            }

        }
        // This is a local variable; the layoutManager field keeps the manager of the scanned list.
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        near_recycler_view.layoutManager = layoutManager
        near_recycler_view.adapter = nearAdapter
        near_recycler_view.overScrollMode = View.OVER_SCROLL_NEVER

        // Five fixed TYPE_RECOMMEND entries with no ScanResult; random.nextInt(40) + 60 gives each
        // a rate from 60 to 99.
        var localList = ArrayList<WifiItem>()
        localList.add(
            WifiItem(
                "",
                WifiItem.TYPE_RECOMMEND,
                null,
                0,
                false,
                false,
                random.nextInt(40) + 60
            )
        )
        localList.add(
            WifiItem(
                "",
                WifiItem.TYPE_RECOMMEND,
                null,
                0,
                false,
                false,
                random.nextInt(40) + 60
            )
        )
        localList.add(
            WifiItem(
                "ARTYR849",
                WifiItem.TYPE_RECOMMEND,
                null,
                0,
                false,
                false,
                random.nextInt(40) + 60
            )
        )
        localList.add(
            WifiItem(
                "USHMA954",
                WifiItem.TYPE_RECOMMEND,
                null,
                0,
                false,
                false,
                random.nextInt(40) + 60
            )
        )
        localList.add(
            WifiItem(
                "",
                WifiItem.TYPE_RECOMMEND,
                null,
                0,
                false,
                false,
                random.nextInt(40) + 60
            )
        )
        // nearList is passed to nearAdapter directly rather than copied.
        nearList.addAll(localList)
        nearAdapter?.setWifiList(nearList)
    }

    /**
     * Does nothing without a network. Wi-Fi is checked before location, so a user with both off is
     * asked about Wi-Fi first; each prompt builds a new SwitchTipDialog that replaces
     * permissionDialog.
     */
    private fun startWifiSearch() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return
        }
        val enableWifi = isWifiEnabled()
        val enableLocation = isLocationEnabled()
        EventTracker.getInstance().track("", "")
        if (!enableWifi) {
            permissionDialog = SwitchTipDialog(requireActivity())
            permissionDialog?.setMessage("")

            permissionDialog?.setListener(object : SwitchTipDialog.Listener {
                override fun onCancel() {
                    EventTracker.getInstance().track("", "", EventParam("status", ""))
                }

                override fun onClick() {
                    EventTracker.getInstance().track("", "", EventParam("status", ""))
                    openWifiSettings()
                }
            })

            permissionDialog?.show()
        } else if (!enableLocation) {
            permissionDialog = SwitchTipDialog(requireActivity())
            permissionDialog?.setMessage("")
            permissionDialog?.setListener(object : SwitchTipDialog.Listener {
                override fun onCancel() {
                    EventTracker.getInstance().track("", "", EventParam("status", ""))
                }

                override fun onClick() {
                    EventTracker.getInstance().track("", "", EventParam("status", ""))
                    openLocationSettings()
                }

            })

            permissionDialog?.show()
        } else {
            EventTracker.getInstance().track("", "")
            // Only with both switches on: refresh the header, ask the system to scan, then show a
            // progress dialog that is created once and reused.
            requestNetworkRefresh()
            wifiManager?.startScan()
            if (scanProgressDialog == null) {
                scanProgressDialog = ScanProgressDialog(requireContext())
            }
            scanProgressDialog?.show()
            // Type 1 is ignored by onWifiSearchEvent, so posting it here does not start another
            // search.
            EventBus.getDefault().post(SearchEvent(1))
            // Tells the receiver that the next scan-results broadcast finishes this dialog.
            isScanning = true
            if (isVisible) {
                EventTracker.getInstance().track("", "")
            }
        }
    }

    /**
     * 是否定位服务开启
     *
     * @return
     */
    private fun isLocationEnabled(): Boolean {
        // Returns true only when fine-location permission is granted, the GPS or network provider
        // is enabled, and the system location mode is not off; any failed check gives false.
        if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager!!.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                return if (
                    isLocationModeOn()
                ) {
                    true
                } else false
            }
        }
        return false
    }

    /**
     * 判断位置信息开关是否开启
     *
     * @return true 表示开启
     */
    private fun isLocationModeOn(): Boolean {
        // Reads the system-wide location mode switch, which is separate from the provider checks
        // above.
        var locationMode = 0
        locationMode = Settings.Secure.getInt(
            context?.contentResolver,
            Settings.Secure.LOCATION_MODE
        )
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    private fun isWifiEnabled(): Boolean {
        return WifiHelper.isWifiEnabled(wifiManager)
    }

    @SuppressLint("MissingPermission")
    private fun initWifiRecyclerView() {
        connectedAdapter = WifiListAdapter(wifiManager!!, connectivityManager!!)
        connectedAdapter?.setItemClickListener { _, info ->
            if (UserState.instance.isNewUser()) {
                EventTracker.getInstance().track("", "")
            } else {
                EventTracker.getInstance().track("", "")
            }
            handleWifiItemClick(info)
        }
        layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        wifi_recycler_view.layoutManager = layoutManager
        wifi_recycler_view.adapter = connectedAdapter
        // 去除越界阴影
        wifi_recycler_view.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Secured networks go through a confirmation dialog whose callback calls connectWifi; open
     * networks connect straight away.
     */
    private fun handleWifiItemClick(wifiItem: WifiItem) {
        val scanResult: ScanResult? = wifiItem.scanResult
        if (wifiItem.isSecured) {
            WifiConnectDialog(requireActivity(), {
                connectWifi(wifiItem)
            }, scanResult!!.SSID, wifiItem.type == WifiItem.TYPE_OPEN, wifiItem.successRate).show()
        } else {
            connectWifi(wifiItem)
        }
    }

    /**
     * Only scanned TYPE_SECURED or TYPE_OPEN items are acted on, so recommended items fall
     * through. With a saved configuration, the method either reports that the network is already
     * connected or switches to it. Without one, open networks get ConnectDialog and secured ones
     * get a password dialog.
     */
    private fun connectWifi(wifiItem: WifiItem) {
        val scanResult: ScanResult? = wifiItem.scanResult
        if (wifiItem.type == WifiItem.TYPE_SECURED || wifiItem.type == WifiItem.TYPE_OPEN) {
            val configurationNetwork: WifiConfiguration? =
                WifiHelper.getConfiguredNetwork(wifiManager, scanResult)
            if (configurationNetwork != null) {
                val connectedSsid = WifiHelper.getConnectedSsid(wifiManager)
                if (connectedSsid == scanResult!!.SSID) {
                    // 已连接到该热点（提示已连接）
                    ToastUtils.showToast(
                        context,
                        ""
                    )
                } else {
                    // The current network is disabled first, then enableNetwork with true is asked
                    // to connect to the saved one.
                    wifiManager?.disableNetwork(wifiManager?.connectionInfo?.networkId!!)
                    // 系统自动关联（连接该热点）则直接调用
                    wifiManager?.enableNetwork(configurationNetwork.networkId, true)
                }
            } else {
                if (wifiItem.type == WifiItem.TYPE_OPEN) {
                    // 自动连接（未关联）并且是无密码开放
                    initConnectDialog()
                    connectDialog?.bindWifi(wifiItem)
                    connectDialog?.show()
                } else {
                    // 未保存配置的加密热点：弹出密码框，以输入的密码添加并连接
                    WifiPasswordDialog(requireActivity(), wifiManager!!).apply { setScanResult(scanResult!!) }.show()
                }
            }
        }
    }

    /**
     * Runs 150 ms after requestNetworkRefresh and returns early once the fragment has no activity.
     * Only a connected network of TYPE_WIFI gives the Wi-Fi header; a mobile connection or none at
     * all gives the non-Wi-Fi header.
     */
    private val networkRefreshTask = Runnable {
        if (activity == null) {
            return@Runnable
        }

        var network = connectivityManager?.activeNetworkInfo
        if (network != null && network.isConnected) {
            activeNetworkInfo = network
            if (network.type != ConnectivityManager.TYPE_WIFI) {
                updateWifiTip(false)
            } else {
                updateWifiTip(true)
            }
        } else {
            updateWifiTip(false)
        }

        // Ends any pull-to-refresh spinner started from swiperefresh_layout.
        swiperefresh_layout.isRefreshing = false
    }

    /**
     * Removing before posting means a burst of connectivity broadcasts within 150 ms runs the
     * check once. Without the network-state permission, the non-Wi-Fi header is shown right away.
     */
    private fun requestNetworkRefresh() {
        if (PermissionUtils.hasPermission(
                requireContext(),
                Manifest.permission.ACCESS_NETWORK_STATE
            )
        ) {
            ThreadUtils.removeTask(networkRefreshTask)
            ThreadUtils.postTask(150, networkRefreshTask)
        } else {
            updateWifiTip(false)
        }
    }

    /**
     * 初始化连接对话框
     */
    private fun initConnectDialog() {
        // Creates ConnectDialog lazily, once, and only while a context exists.
        if (connectDialog == null && context != null) {
            connectDialog = if (context == null) {
                null
            } else {
                ConnectDialog(context!!, wifiManager!!)
            }
            connectDialog?.setListener(object : ConnectDialog.Listener {
                override fun onDismiss() {

                }

                // Starts tracking the new connection: the state goes to 0 and the SSID and network
                // id are kept so the receiver can remove the network if the attempt fails.
                override fun onWifiConnected(wifiData: WifiItem, newNetworkId: Int) {
                    connectState = 0
                    lastSsid = wifiData.scanResult?.SSID!!
                    connectedNetworkId = newNetworkId
                    isTipShown = false
                }

            })

        }
    }

    private var detailDialog: ConnectTipDialog? = null;
    /**
     * Lazy, like initConnectDialog; it stays null when no activity is attached.
     */
    private fun initDetailDialog() {
        if (detailDialog == null && context != null) {
            val activity = activity
            detailDialog = if (activity != null) {
                ConnectTipDialog(activity)
            } else {
                null
            }
        }
    }

    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the first scan-results broadcast after startWifiSearch finishes the progress
            // dialog; later scans from the system still rebuild the list below.
            if (isScanning && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent?.action) {
                isScanning = false
                scanProgressDialog?.finishScan()
                if (isVisible) {
                    EventTracker.getInstance().track("", "")
                }
            }

            // Both connectivity changes and new scan results rebuild the scanned list.
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent?.action.equals(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
                )
            ) {
                updateScanResults()
            }

            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                requestNetworkRefresh()
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent?.action) {
                val networkInfo: NetworkInfo? = intent?.getParcelableExtra(
                    WifiManager.EXTRA_NETWORK_INFO
                )
                // Worked case: ConnectDialog reports network id 7, so the state is 0. CONNECTING
                // moves it to 1, then DISCONNECTED moves it to 2 and removes network 7. If
                // CONNECTED arrives instead, the state becomes 2 and the network is kept.
                if (networkInfo != null && (connectState == 0 || connectState == 1)) {
                    if (networkInfo.state == NetworkInfo.State.CONNECTED) {
                        if (connectState == 1) {
                            connectState = 2
                        }
                        connectState = 2
                    } else if (networkInfo.state == NetworkInfo.State.CONNECTING) {
                        connectState = 1
                    } else if (networkInfo.state == NetworkInfo.State.DISCONNECTED
                        && connectState == 1
                    ) {
                        connectState = 2
                        if (connectedNetworkId >= 0) {
                            WifiHelper.removeNetwork(wifiManager, connectedNetworkId)
                        }
                    }
                }
            }
        }
    }

    /**
     * The first time the fragment becomes visible, the list is rebuilt once. Each time it becomes
     * visible, the header and the report banner are refreshed; when it is hidden, the banner's
     * two-minute loop stops.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        isVisible = visible
        if (visible && isFirstResume) {
            isFirstResume = false
            updateScanResults()
        }
        if (visible) {
            requestNetworkRefresh()
            updateWifiReportTime()
        } else {
            // 停止刷新。
            handler.removeCallbacks(reportRefreshTask)
        }
    }

    /**
     * Main-thread handler that runs the banner's periodic re-check.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val reportRefreshTask: Runnable = Runnable {
        updateWifiReportTime()
    }


    private var nearList = ArrayList<WifiItem>()

    /**
     * The Wi-Fi branch refreshes the free-traffic helper and colours indices 5 to the end of the
     * seven-character label, which is its last two characters. The other branch hides the default
     * notification, greys the header, clears the label and hides the guide tip.
     */
    fun updateWifiTip(isWifi: Boolean) {
        if (isWifi) {
            // 当前为 WiFi 连接
            FreeTrafficHelper.refresh();
            wifi_near_top_bg.setBackgroundResource(R.drawable.wifi_near_top_bg)

            var stringBuilder =
                SpannableStringBuilder("目前流量：免费")
            stringBuilder.setSpan(
                ForegroundColorSpan(Color.YELLOW),
                5,
                stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            wifi_near_tip_wifi.text = stringBuilder
        } else {
            MoneySdk.hideDefaultNotification(activity);
            wifi_near_top_bg.setBackgroundColor(Color.GRAY)

            var stringBuilder =
                SpannableStringBuilder("")
            wifi_near_tip_wifi.text = stringBuilder

            ic_wifi_near_free_wifi_tip.visibility = View.GONE
        }
    }

    /**
     * 更新wifi报告时间。
     */
    private fun updateWifiReportTime() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }
        // fragment没有被attach。不是正确的状态
        if (!isAdded()) {
            return
        }
        //wifi检测报告创建时间
        val reportCreateTime: Long = PrefsManager.getInstance()
            .getLong("key_create_wifi_report_time", 0L)
        //wifi检测报告展示时间
        val reportShowTime =
            PrefsManager.getInstance().getLong("key_show_wifi_report_time", 0L)
        //是否开启今日wifi检测报告
        val showReportWithoutRm: Int = ConfigStore.instance
            .getInt("key_open_today_wifi_report", 0)
        val isShowReport = showReportWithoutRm == 1
        var reportShowGapTime = System.currentTimeMillis() - reportShowTime
        var reportWifiInfoForJson =
            PrefsManager.getInstance().getString("key_wifi_report_info", "")
        var reportWifiInfo: WifiReportInfo? = null
        // An empty stored string leaves reportWifiInfo null, and that alone satisfies the second
        // condition.
        if (!TextUtils.isEmpty(reportWifiInfoForJson)) {
            reportWifiInfo = WifiReportInfo.convertToObject(reportWifiInfoForJson)
        }
        var createTimeCheck =
            System.currentTimeMillis() - reportCreateTime >= ReportTimeConfig.instance.createInterval()
        if (reportShowGapTime < ReportTimeConfig.instance.showInterval()
            && (isShowReport
                    || createTimeCheck
                    || reportWifiInfo == null)
        ) {
            ViewUtils.setVisible(wifi_near_top_time_img, true)
            wifi_near_top_time_txt.text =
                "24小时后看谁在蹭网"
            handler.removeCallbacks(reportRefreshTask)
            // Reschedules itself every 120000 ms (2 × 60 × 1000); removing first keeps only one
            // pending run.
            handler.postDelayed(reportRefreshTask, 2 * 60 * 1000L)
        } else {
            wifi_near_top_time_txt.text = ""
            ViewUtils.setVisible(wifi_near_top_time_img, false)
        }
    }

    /**
     * Hides the scanned list and the guide tip together.
     */
    private fun hideWifiList() {
        home_wifi_list_layout.visibility = View.GONE
        ic_wifi_near_free_wifi_tip.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        isVisible = false
        // Reports whole seconds since onResume; for example, 95400 ms gives 95.
        EventTracker.getInstance().track(
            "",
            "",
            EventParam("time", ((System.currentTimeMillis() - resumeTime)) / 1000)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    /**
     * The pending network task is removed because it writes to views that are gone after this
     * point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        unregisterWifiReceiver()
        ThreadUtils.removeTask(networkRefreshTask)
    }

    /**
     * The flag is written only when the last scan produced at least one entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!wifiList.isEmpty()) {
            SettingStore.instance.putBoolean("key_near_wifi", false)
        }
    }

    /**
     * Dispatches on view identity; most branches track an event and then navigate by route.
     */
    override fun onClick(v: View?) {
        when (v) {
            wifi_near_speed_fast -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
            }
            ic_wifi_near_top_setting -> {
                RouteNavigator.navigate("/settingLibrary/SettingActivity")
            }
            near_wifi_clean_file -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/fileclean/GroupFileCleanActivity")
            }
            near_wifi_safe_check -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/wifiLibrary/WifiSafeCheckActivity")
            }
            near_wifi_speed -> {
                EventTracker.getInstance().track("", "")
                openSpeedTest()
            }

            wifi_near_top_time_layout -> {
                EventBus.getDefault().post(ShowWifiReportEvent())
            }
            ic_wifi_near_free_wifi_tip -> {
                EventTracker.getInstance().track("", "")


                // 弹出一个密码dialog
                ViewUtils.setVisible(ic_wifi_near_free_wifi_tip, false)

                PrefsManager.getInstance().putBoolean("key_new_people_guide_tip", false)
                // Uses the second scanned entry for the dialog; when none exists, it falls back to
                // the same fixed SSID and rate as the first-run guide.
                var second = connectedAdapter?.getItem(1)
                if (second != null) {
                    showPasswordDialog(second.scanResult!!.SSID, second.successRate)
                } else {
                    showPasswordDialog("ChinaNet-5G-E94", 90)
                }
            }
        }

    }

    /**
     * Shows a toast instead of navigating when WifiHelper reports that the speed test is not
     * available.
     */
    private fun openSpeedTest() {
        if (!WifiHelper.isSpeedTestAvailable(context)) {
            ToastUtils.showToast(
                context,
                ""
            )
            return
        }
        RouteNavigator.navigate("/speedTest/SpeedTestActivity");
    }
}
