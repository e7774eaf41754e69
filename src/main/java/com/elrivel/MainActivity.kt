/*
 * Hosts the main tabbed screen: three fragments in a swipe-disabled ViewPager2 switched by a
 * RadioGroup, with the free WiFi tab opened first. initView builds the pages, registers for bus
 * events (unregistered in onDestroy), binds the reward callback and sends one-time and per-show
 * statistics. Bus events and launch intents pick tabs or open the WiFi report dialog or screen.
 * SharedPreferences-style keys in Prefs carry state across launches: the dialog throttle time,
 * one-time event flags, OAID completion and the WiFi report start time.
 */
package com.elrivel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.data.ShowWifiReportEvent
import com.lanvelia.data.ToWifiReportEvent
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.utils.ProxyCallback
import com.mf.wifi.R
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.library.adapter.FragmentViewPager2Adapter
import com.module.newslibrary.NewsFragment
import com.module.wifinear.WifiNearListFragment
import com.elrivel.wifireport.WifiReportHomeActivity
import common.oaid.OaidHelper
import lib.activity.tracker.ActivityTracker as SDKLib
import common.sdk.dialog.reward.RewardDialogBuilder
import common.sdk.event.TabCheckEvent
import common.sdk.event.TabHintShowEvent
import com.lanvelia.global.GlobalContext as GlobalApplication
import com.lanvelia.global.sp.SpManager as Prefs
import com.lanvelia.utils.SizeUtils as DeviceInfo
import com.lanvelia.global.util.LogUtil as Logger
import com.lanvelia.global.util.NetworkUtils
import config.remote.ConfigManager as ReportConfig
import lib.core.activation.ActivationReporter as ActivationTracker
import common.sdk.page.PageView
import lib.core.stat.EventTracker
import lib.core.stat.EventTracker as StatReporter
import lib.core.stat.EventParam as StatValue
import com.lanvelia.utils.ViewUtils
import common.module.gamevalue.GameValueCallback
import common.module.gamevalue.LifecycleCallback
import common.module.gamevalue.MainPresenter
import common.module.gamevalue.PresenterBinder
import lib.module.app.route.RouteNavigator
import com.module.library.utils.EventBusUtil as EventBusHelper
import com.lanvelia.global.util.ToastUtils
import config.remote.ConfigManager as FeatureConfig
import common.wifi.report.listener.WifiReportDialogListener
import common.wifi.report.dialog.WifiReportDialog
import common.sdk.event.WifiGuideEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Proxy

@Route(path = "/main/main/MainActivity")
class MainActivity : BasicActivity(), PageView {


    /**
     * The page fields are also the lookup keys for fragments.indexOf when a tab is checked, so
     * they must be the same instances added to fragments.
     */
    private var toolFragment: Fragment? = null
    private var wifiNearFragment: WifiNearListFragment? = null
    private var newsFragment: Fragment? = null
    private var presenter: MainPresenter? = null
    private var rootView: View? = null
    /**
     * Read only when a reward dialog is built; while null, that dialog gets null target status and
     * type.
     */
    private var downloadAppInfo: DownloadAppInfo? = null

    /**
     * Time of the last back press that showed the exit hint; 0 until the first one.
     */
    private var lastBackPressTime = 0L
    private val fragments = ArrayList<Fragment>()
    /**
     * Created once and reused; a new call only replaces its action listener.
     */
    private var exitDialog: WifiReportDialog? = null

    /**
     * Returns true only when the dialog is shown. It returns false when the feature is off, the
     * network is down, the dialog is already showing or the report screen is opening. Source 1
     * adds a persisted throttle. With a last show at 1,000,000 ms and an interval of 60,000, a
     * call at 1,050,000 gives 50,000 < 60,000 and returns false.
     */
    private fun showWifiReportDialog(exit: Boolean, source: Int) : Boolean {
        if (!FeatureConfig.instance.isWifiReportEnabled()) {
            return false
        }
        if (!NetworkUtils.isAvailable(this)) {
            return false
        }
        if (source == 1) {
            val lastShowTime =
                Prefs.instance().get("key_wifi_report_dialog_main_time", 0L)
            val now = System.currentTimeMillis()
            val interval = ReportConfig.dialogInterval()
            if (now - lastShowTime < interval) {
                return false
            }
            // The time is saved before the showing and opening checks, so a call those checks
            // reject still restarts the interval.
            Prefs.instance().put("key_wifi_report_dialog_main_time", System.currentTimeMillis())
        }
        if (exitDialog?.isShowing == true) {
            return false
        }
        if (WifiReportHomeActivity.isOpening()) {
            return false
        }

        if (exitDialog == null) {
            exitDialog = WifiReportDialog(this)
        }
        exitDialog?.let {
            // The listener is replaced on every show, so the exit flag of the latest call decides
            // whether closing the dialog also finishes the activity.
            it.setOnActionListener(object : WifiReportDialogListener {
                override fun onResult(isCanceled: Boolean) {
                    if (exit) {
                        finish()
                    }
                }
            })
            it.show()
        }

        return true
    }

    /**
     * Runs 500 ms later on the calling thread's looper, which lets initView finish selecting its
     * default tab first. Only mCheckIndex 0 changes the tab, to free WiFi; other values and a
     * missing key do nothing.
     */
    private fun checkTabFromIntent(intent: Intent?) {
        Handler().postDelayed({
            if (intent?.extras?.containsKey("mCheckIndex") == true) {
                val checkTab = intent.extras?.getInt("mCheckIndex")
                if (checkTab == 0) {
                    findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_free_wifi_tab)
                }
            }
        }, 500)
    }

    /**
     * Marks the OAID upload finished whether or not an id arrived, so reportPageShow never
     * registers again. The id is reported and stored only when non-empty.
     */
    private object OaidCallback : OaidHelper.IdsCallback {
        override fun OnIdsAvalid(ids: String?) {
            if (!TextUtils.isEmpty(ids)) {
                Log.d("StatUtil", "主页展示->获取到oaid不为空:$ids ->上传到数说")
                StatReporter.instance().report("main_oaid_pageshow", ids)
                Prefs.instance().put("key_main_oaid_pageshow_finished_2", true)
                Prefs.instance().put("key_oaid", ids)
            } else {
                Log.d("StatUtil", "主页展示->获取到oaid为空 ->不上传数说")
                Prefs.instance().put("key_main_oaid_pageshow_finished_2", true)
            }
        }
    }

    /**
     * onPresenterCreated keeps the presenter, and only the success and failure callbacks log. A
     * success grants a reward dialog.
     */
    private var gameCallback: GameValueCallback = object : GameValueCallback {
        override fun onPresenterCreated(mPresenter: MainPresenter) {
            presenter = mPresenter

        }

        override fun onGameStarted(gameCode: String) {
        }

        override fun onGameValueRequested(gameCode: String, mGameValueResult: GameValueResult) {
        }

        override fun onGameValueSuccess(gameCode: String, mGameValueResult: GameValueResult) {
            // Takes the first award only; no data, no awards or no amount gives 0. A fractional
            // amount is truncated by toInt.
            val coin = mGameValueResult.data?.awards?.getOrNull(0)?.amount?.toInt() ?: 0
            Logger.log("DownloadApp","补效果 | 结果返回成功 | 金币=$coin")
            ToastUtils.show("恭喜成功获得现金奖励")

            // The dialog waits 500 ms. It is built on whichever activity the tracker reports as
            // current, with this activity as fallback when none is.
            val mainPager = findViewById<ViewPager2>(R.id.main_pager)
            mainPager?.postDelayed({
                val appStateManager = SDKLib.getAppStateManager()
                val activity : Activity? = appStateManager.currentActivity()
                val builder = RewardDialogBuilder(activity ?: this@MainActivity)
                builder.setCoins(coin)
                builder.setTargetStatus(downloadAppInfo?.targetStatus)
                builder.setType(downloadAppInfo?.type)
                builder.build().show()
            }, 500)
        }

        override fun onGameStopped(s: String?) {
        }

        override fun onGameError(s: String?) {
        }

        override fun onGameValueFailed(gameCode: String, integer: Int?, s1: String?) {
            Logger.log("DownloadApp","补效果 | 结果返回失败 | $s1")
        }

        override fun onGameFinished(s: String?) {
        }

        override fun onGameValueUpdated(gameCode: String, mGameValueResult: GameValueResult) {
        }

    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Order matters: the bus is registered first, then the pages are built in the fixed order tool
     * (0), nearby WiFi (1), news (2). Tab handling and onTabCheckEvent rely on these positions.
     */
    override fun initView() {
        EventBusHelper.register(this)
        setupNavigation()
        val adapter = FragmentViewPager2Adapter(this)
        findViewById<ViewPager2>(R.id.main_pager).adapter = adapter;
        fragments.clear()
        toolFragment = RouteNavigator.navigate("/homeLibrary/ToolHomeFragment") as Fragment;
        fragments.add(toolFragment!!)
        wifiNearFragment = RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment;
        fragments.add(wifiNearFragment!!)
        newsFragment = NewsFragment()
        newsFragment?.let { fragments.add(it) }
        adapter.setFragments(fragments)
        // With three pages the limit is 2, so every page stays alive beside the current one.
        findViewById<ViewPager2>(R.id.main_pager).offscreenPageLimit = fragments.size - 1
        // Swiping is disabled; only tab checks move the pager.
        findViewById<ViewPager2>(R.id.main_pager).isUserInputEnabled = false

        // Posted so it runs after layout, when the navigation bar has a measured height. The
        // pager's bottom padding then equals that height, keeping content above the bar.
        findViewById<ViewPager2>(R.id.main_pager).post {
            findViewById<ViewPager2>(R.id.main_pager).setPadding(
                findViewById<ViewPager2>(R.id.main_pager).paddingLeft,
                findViewById<ViewPager2>(R.id.main_pager).paddingTop,
                findViewById<ViewPager2>(R.id.main_pager).paddingRight,
                findViewById<RadioGroup>(R.id.navigation).height
            )
        }

        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_free_wifi_tab)
        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(1, false)

        // Bind the callback through a lifecycle-aware proxy
        val callback = gameCallback
        // Fails fast with a RuntimeException before anything is bound if the callback cannot be
        // proxied as a LifecycleCallback.
        if (callback !is LifecycleCallback) {
            throw RuntimeException("${callback.javaClass} not implement interface ${LifecycleCallback::class.java}")
        }
        val proxyCallback = ProxyCallback(lifecycle, callback)
        val proxy = Proxy.newProxyInstance(
            callback.javaClass.classLoader,
            arrayOf<Class<*>>(LifecycleCallback::class.java),
            proxyCallback
        ) as LifecycleCallback
        PresenterBinder(proxy)
        reportPageShow()
        reportFontScale()
        // Records the WiFi report start time only once, the first time the feature is found
        // enabled.
        if (FeatureConfig.instance.isWifiReportEnabled()) {
            val hasBegin = Prefs.instance().get("key_begin_wifi_report_time", false)
            if (!hasBegin) {
                Prefs.instance().put("key_begin_wifi_report_time", true)
                Prefs.instance().put("key_show_wifi_report_time", System.currentTimeMillis())
            }
        }

        val effectLaunch = Prefs.instance().get("key_app_launch_count", 0)
        val activationLaunch = Prefs.instance().get("key_activated_type_1", false)
        // Reports activation type 1 while the launch count is 0 or 1 and the type 1 flag is still
        // false.
        if (effectLaunch <= 1 && !activationLaunch) {
            ActivationTracker.instance.report(1)
        }
    }

    /**
     * Each tab logs its click event, then jumps without animation to its fragment's position in
     * fragments.
     */
    private fun setupNavigation() {
        findViewById<RadioGroup>(R.id.navigation).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_home_page -> {
                        EventTracker.instance().track("工具箱_点击", "")
                        val index = if (toolFragment != null) fragments.indexOf(toolFragment) else -1
                        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(index, false)
                    }

                    R.id.rb_free_wifi_tab -> {
                        EventTracker.instance().track("免费WiFi_点击", "")
                        val index = if (wifiNearFragment != null) fragments.indexOf<Fragment?>(wifiNearFragment) else -1
                        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(index, false)
                    }

                    R.id.rb_video -> {
                        EventTracker.instance().track("导航栏_短视频_点击", "")
                        val index = if (newsFragment != null) fragments.indexOf(newsFragment) else -1
                        findViewById<ViewPager2>(R.id.main_pager).setCurrentItem(index, false)
                    }
                }
            }
        })
    }


    /**
     * The fast-double-click debounce applies only when rootView is set. A back press on any tab
     * other than home returns to home instead of exiting.
     */
    override fun onBackKeyPressed() {
        val view = rootView
        if (view != null && ViewUtils.isFastDoubleClick(view)) {
            return
        }
        val isFirstPage = findViewById<RadioGroup>(R.id.navigation).findViewById<RadioButton>(R.id.rb_home_page).isChecked
        if (!isFirstPage) {
            selectHomeTab()
            return
        }
        handleBackPress()
    }

    /**
     * Exits only on a second press within 2000 ms. A press at 10,000 shows the hint. The next
     * press at 11,500 (difference 1,500) finishes, while one at 12,500 (difference 2,500) shows
     * the hint again and resets the time.
     */
    private fun handleBackPress() {
        val current = System.currentTimeMillis()
        if (current - lastBackPressTime <= 2000) {
            finish()
        } else {
            ToastUtils.show("再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun selectHomeTab() {
        findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_home_page)
    }

    private fun processIntent() {
        checkTabFromIntent(intent)
    }

    /**
     * The new-user event is tracked once, guarded by its own preference flag. The page-show stat
     * and the screen-size stat are sent on every call.
     */
    private fun reportPageShow() {
        if (!Prefs.instance().get("新人_免费WiFi_展示", false)) {
            EventTracker.instance().track("新人_免费WiFi_展示", "")
            Prefs.instance().put("新人_免费WiFi_展示", true)
        }

        StatReporter.instance().report("main_page_showonce")
        processIntent()
        if (!Prefs.instance().get("key_main_oaid_pageshow_finished_2", false)) {
            Log.d("StatUtil", "主页展示->未上传过oaid->开始获取到oaid")
            OaidHelper.instance().register(OaidCallback)
        } else {
            Log.d("StatUtil", "主页展示->oaid 上传过了")
        }

        // Formats width, height and density, so 1080 by 2340 gives "1080X2340_" followed by the
        // density.
        StatReporter.instance().report("screen_value",
                StatValue("screen_value", "${DeviceInfo.screenWidth()}X${DeviceInfo.screenHeight()}_${DeviceInfo.screenDensity()}"));

    }

    private fun reportFontScale() {
        // scaledDensity is density times the user's font scale, so the ratio is the font scale:
        // 3.3 / 3.0 gives 1.1.
        val ratio = GlobalApplication.get().resources.displayMetrics.scaledDensity / GlobalApplication.get().resources.displayMetrics.density;
        EventTracker.instance().track("系统字体缩放比例", "",StatValue("scale", ratio));
    }

    override fun setupContentView() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_main)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent)
        checkTabFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabCheckEvent(tabCheckEvent: TabCheckEvent) {
        // Only index 1 is handled; it maps to the free WiFi tab, which is page 1.
        if (tabCheckEvent.tabIndex() == 1) {
            findViewById<RadioGroup>(R.id.navigation).check(R.id.rb_free_wifi_tab)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabHintShowEvent(tabHintShowEvent: TabHintShowEvent) {
        tabHintShowEvent.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiGuideEvent(wifiGuideEvent: WifiGuideEvent) {
    }


    /**
     * Shows the dialog without exiting afterwards, using source 3, which skips the time throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowWifiReportEvent(showWifiReportEvent: ShowWifiReportEvent) {
        showWifiReportDialog(false, 3)
    }

    /**
     * An overload of the previous handler: EventBus dispatches by parameter type, so this one
     * receives ToWifiReportEvent and forwards its wifiReportInfo as a parcelable to the report
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowWifiReportEvent(toWifiReportEvent: ToWifiReportEvent) {
        val bundle = Bundle()
        bundle.putParcelable("wifiReportInfo", toWifiReportEvent.wifiReportInfo)
        RouteNavigator.navigate("/wifiLibrary/WifiReportActivity", bundle)
    }
}
