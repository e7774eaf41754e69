/*
 * Tool home screen that sizes two promo images, wires every tool entry to analytics plus
 * navigation, and shows a Wi-Fi report countdown when the remote switch allows it. Taps go through
 * onClick, which tracks an event and then opens a routed screen, the system Wi-Fi settings, a web
 * page with a bundle, or posts a report event on the default EventBus. When the fragment becomes
 * visible, onVisibilityChanged refreshes the countdown and the top tip. The countdown keeps itself
 * going through refreshRunnable on mainHandler until it ends or the fragment is hidden.
 */
package com.module.homelibrary

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.ShowWifiReportEvent
import com.lanvelia.data.WifiReportInfo
import com.lanvelia.global.basic.BasicFragment

import config.remote.ConfigManager as FeatureSwitch
import com.lanvelia.global.sp.SpManager as KvStore
import com.lanvelia.global.util.ActivityUtil as ContextChecker
import com.lanvelia.utils.SizeUtils as DeviceHelper
import core.base.helper.utils.ReportTimer
import com.lanvelia.global.util.ToastUtils as ToastHelper
import lib.core.stat.EventTracker
import com.lanvelia.utils.SizeUtils as DimenUtils
import com.lanvelia.utils.ViewUtils
import config.remote.ConfigManager as DailyConfig
import lib.module.app.route.RouteNavigator
import com.lanvelia.global.util.NetworkUtils
import app.common.util.ShapeDrawables

import org.greenrobot.eventbus.EventBus

@Route(path = "/homeLibrary/ToolHomeFragment")
class ToolHomeFragment : BasicFragment(), View.OnClickListener {

    /**
     * Single shared instance, so removeCallbacks can find and cancel exactly the callback that
     * postDelayed queued.
     */
    private val refreshRunnable = RefreshRunnable()
    /**
     * Bound to the main looper, so each tick updates views on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Inner class, so each tick reaches the fragment's methods; one tick redraws the countdown,
     * and that redraw schedules the next tick only while the countdown is still running.
     */
    inner class RefreshRunnable : Runnable {
        override fun run() {
            updateWifiReportTime()
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_tool_home
    }

    override fun initViews() {
        super.initViews()

        requireView().findViewById<ImageView>(R.id.ic_tool_home_subsidy).apply {
            layoutParams?.apply {
                // Two images share the row: screen width minus 34dp, halved. For example, a 1080px
                // screen at density 3 gives (1080 - 102) / 2 = 489px.
                width = (DeviceHelper.getScreenWidth() - DimenUtils.dpToPx(34)) / 2
                // Keeps a 488:300 aspect ratio with integer math: 489 * 300 / 488 = 300px, since
                // the division truncates.
                height = (width * 300 / 488)
            }
        }
        requireView().findViewById<ImageView>(R.id.ic_tool_home_flow).apply {
            layoutParams?.apply {
                width = (DeviceHelper.getScreenWidth() - DimenUtils.dpToPx(34)) / 2
                height = (width * 300 / 488)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ic_tool_home_time_layout).apply {
            background = ShapeDrawables.createGradient(intArrayOf(), DimenUtils.dpToPxF(18f))
        }

        requireView().findViewById<TextView>(R.id.ic_tool_home_time_text).apply {
            this.typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/DIN Alternate.ttf")
        }
        requireView().findViewById<ImageView>(R.id.ic_tool_home_subsidy).apply {
            setOnClickListener(this@ToolHomeFragment)
            ViewUtils.applyPressScale(this)
        }
        requireView().findViewById<ImageView>(R.id.ic_tool_home_flow).apply {
            setOnClickListener(this@ToolHomeFragment)
            ViewUtils.applyPressScale(this)
        }
        requireView().findViewById<TextView>(R.id.ic_tool_home_wifi_boost).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_wifi_speed).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_wifi_check).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_wifi_onekey).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_boost).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_wx_clean).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_clean_file).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_savepower).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_privacy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_virus).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ic_tool_home_account_check).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ic_tool_home_time_layout).setOnClickListener(this)

        // The countdown pill and its tip are shown or hidden together, by the remote switch, once
        // at view creation.
        if (FeatureSwitch.isWifiReportEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.ic_tool_home_time_layout).let { ViewUtils.setVisible(it, true) }
            requireView().findViewById<TextView>(R.id.ic_tool_home_time_tip).let { ViewUtils.setVisible(it, true) }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ic_tool_home_time_layout).let { ViewUtils.setVisible(it, false) }
            requireView().findViewById<TextView>(R.id.ic_tool_home_time_tip).let { ViewUtils.setVisible(it, false) }
        }
    }

    override fun reportPageShow() {
        super.reportPageShow()
        EventTracker.getInstance().track("", "")
    }

    fun startSpeedTest() {
        // Without a connection, a toast is shown and the speed test screen is not opened.
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(context, "")
            return
        }
        RouteNavigator.navigate("/speedTest/SpeedTestActivity")
    }

    fun updateWifiReportTime() {
        // Returns before any view access when the context is unusable or the fragment is detached,
        // because the method also runs from delayed handler ticks.
        if (!ContextChecker.isUsable(context)) {
            return
        }

        if (!isAdded) {
            return
        }

        // Both timestamps default to 0 when unset. A show time of 0 makes elapsedSinceShow roughly
        // the current epoch, which skips the countdown branch and goes straight to the ready
        // state.
        val wifiReportCreateTime: Long =
            KvStore.getInstance().getLong("key_create_wifi_report_time", 0L)
        val wifiReportShowTime: Long =
            KvStore.getInstance().getLong("key_show_wifi_report_time", 0L)
        // A remote int of exactly 1 turns this on; any other value, including the default 0,
        // leaves it off.
        val isOpenWifiReport: Boolean = DailyConfig.getInt("key_open_today_wifi_report", 0) == 1
        val elapsedSinceShow = System.currentTimeMillis() - wifiReportShowTime
        val wifiInfoJson = KvStore.getInstance().getString("key_wifi_report_info", "")
        var wifiReportInfo: WifiReportInfo? = null
        // Saved report JSON is parsed only when non-empty; otherwise wifiReportInfo stays null,
        // which counts as having no report and keeps the countdown eligible.
        if (!TextUtils.isEmpty(wifiInfoJson)) {
            wifiReportInfo = WifiReportInfo.convertToObject(wifiInfoJson)
        }
        // The countdown runs only inside the window after the show time, and then only if the
        // remote flag is on, the create interval has passed, or no saved report exists. In every
        // other case the code falls through to the ready state.
        if (elapsedSinceShow < ReportTimer.getCountdownDuration()) {
            if (isOpenWifiReport || System.currentTimeMillis() - wifiReportCreateTime >= ReportTimer.getCreateInterval() || wifiReportInfo == null) {
                requireView().findViewById<TextView>(R.id.ic_tool_home_time_tip).text =
                    "报告生成中，24小时后来看看喔~"
                requireView().findViewById<ImageView>(R.id.wifi_near_top_time_img)
                    .let { ViewUtils.setVisible(it, true) }
                // A show time in the future makes elapsed negative, and the full duration is then
                // shown instead. For example, if the duration were 60000ms and elapsed 15500ms,
                // remaining is 44500ms, displayed as 44 seconds.
                val remainingMs = if (elapsedSinceShow > ReportTimer.getCountdownDuration() || elapsedSinceShow < 0) ReportTimer.getCountdownDuration() else ReportTimer.getCountdownDuration() - elapsedSinceShow
                val countDownSecond: Long = remainingMs / 1000
                // In the last partial second, the time text is blanked instead of formatting a
                // zero value.
                if (remainingMs < 1000) {
                    requireView().findViewById<TextView>(R.id.ic_tool_home_time_text)
                        .text = ""
                } else {
                    requireView().findViewById<TextView>(R.id.ic_tool_home_time_text)
                        .text = ReportTimer.formatCountdown(countDownSecond)
                }
                // Clears any pending tick before posting, so repeated calls, such as on each
                // visibility change, keep a single one-second chain instead of stacking several.
                mainHandler.removeCallbacks(refreshRunnable)
                mainHandler.postDelayed(refreshRunnable, 1000)
                return
            }
        }
        // Ready state: tip text changes, time text is cleared, the clock icon is hidden, and no
        // further tick is scheduled.
        requireView().findViewById<TextView>(R.id.ic_tool_home_time_tip).text =
            "报告已生成，点我看看，全面了解网络状况~"
        requireView().findViewById<TextView>(R.id.ic_tool_home_time_text).text = ""
        requireView().findViewById<ImageView>(R.id.wifi_near_top_time_img)
            .let { ViewUtils.setVisible(it, false) }
    }

    override fun onClick(view: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (view?.id) {
            R.id.ic_tool_home_wifi_boost -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
            }
            R.id.ic_tool_home_wifi_speed -> {
                EventTracker.getInstance().track("", "")
                startSpeedTest()
            }
            R.id.ic_tool_home_wifi_check -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/wifiLibrary/WifiSafeCheckActivity")
            }
            R.id.ic_tool_home_wifi_onekey -> {
                EventTracker.getInstance().track("", "")
                // Opens the system Wi-Fi settings screen directly, not a routed screen.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.ic_tool_home_clean_file -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/fileclean/GroupFileCleanActivity")
            }
            R.id.ic_tool_home_wx_clean -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/wxcleanlibrary/wxcleanModule/PrefessionalCleanActivity")
            }
            R.id.ic_tool_home_boost -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/boost/BoostActivity")
            }
            R.id.ic_tool_home_savepower -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/powersaving/PowerSavingActivity")
            }
            R.id.ic_tool_home_virus -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/viruskill/VirusKillActivity")
            }
            R.id.ic_tool_home_account_check -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/accountcheck/AccountCheckActivity")
            }
            R.id.ic_tool_home_privacy -> {
                EventTracker.getInstance().track("", "")
                RouteNavigator.navigate("/privacyCheckLibrary/PrivacyCheckActivity")
            }
            R.id.ic_tool_home_subsidy -> {
                EventTracker.getInstance().track("", "")
                // The web view route receives the page URL plus back and show event names under
                // the keys url, backEvent and showEvent.
                val bundle = Bundle()
                bundle.putString(
                    "url",
                    "http://offers.example/#/bybt?app_key=YOUR_APP_KEY" // 补贴
                )
                bundle.putString("backEvent", "")
                bundle.putString("showEvent", "")
                RouteNavigator.navigateWithBundle("/money_sdk/webview/WebViewActivity", bundle)
            }
            R.id.ic_tool_home_flow -> {
                EventTracker.getInstance().track("", "")
                val bundle = Bundle()
                bundle.putString(
                    "url",
                    "https://promo.example/8/726/index.html?channelId=YOUR_CHANNEL_ID"
                )
                bundle.putString("backEvent", "")
                bundle.putString("showEvent", "")
                RouteNavigator.navigateWithBundle("/money_sdk/webview/WebViewActivity", bundle)
            }
            R.id.ic_tool_home_time_layout -> {
                // Tapping the countdown pill only posts the event; whatever subscribes to
                // ShowWifiReportEvent decides what to show.
                EventBus.getDefault().post(ShowWifiReportEvent())
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }


    fun updateTopTip() {
        // Skipped entirely when the fragment has no context.
        context?.let {
            val num = DeviceHelper.getTipCount(it)
            val tipFinalStr = "" + num + ""
            val spannableStringBuilder = SpannableStringBuilder(tipFinalStr)
            // The red span covers indices 7 up to 7 plus the digit count of num, and is applied
            // only when the string is long enough to hold them, so setSpan never gets an
            // out-of-range end. For num = 12, the span needs length at least 9 and covers 7 to 9.
            if (tipFinalStr.length >= 7 + num.toString().length) spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.RED), 7,
                7 + num.toString().length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The whole tip is dark gray, and only the spanned number, when present, is red.
            requireView().findViewById<TextView>(R.id.ic_tool_home_top_tip)
                .setTextColor(Color.DKGRAY)
            requireView().findViewById<TextView>(R.id.ic_tool_home_top_tip).text =
                spannableStringBuilder
        }
    }


    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Showing restarts the countdown and tip from stored state; hiding cancels the pending
        // tick so the handler stops redrawing a screen that cannot be seen.
        if (isVisible) {
            updateWifiReportTime()
            updateTopTip()
        } else {
            mainHandler.removeCallbacks(refreshRunnable)
        }
    }


}
