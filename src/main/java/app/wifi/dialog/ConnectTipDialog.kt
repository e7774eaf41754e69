/*
 * Shows a fixed-width, centered dialog that offers to connect to one Wi-Fi network and moves
 * through three states: ready, connecting and failed. bindWifi fills in the network name, resets
 * to the ready state and shows the dialog. The connect button moves it to connecting, which starts
 * a looping animation and a main-thread timeout; when the timeout fires, the dialog switches to
 * failed. Every state change goes through refreshButtons, which rewrites button text, colors,
 * enabled flags, the top image and the click listeners, and each button press or state display is
 * logged to EventTracker.
 */
package app.wifi.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.module.library.widget.RoundTextView
import com.module.wifinear.R
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator
import com.lanvelia.utils.SizeUtils as DisplayUtils
import app.wifi.model.WifiItem

class ConnectTipDialog(activity: Activity) : Dialog(activity, R.style.activity_dialog_style) {

    // 0 = ready to connect, 1 = connecting, 2 = failed
    private var state = 0
    /**
     * Bound to the main looper so timeoutTask, which touches views, runs on the UI thread. The
     * task is posted by showConnecting and removed by bindWifi, showConnecting and reset.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Switches to the failed state when connecting has not finished in time
    private val timeoutTask = Runnable { showFailed() }

    init {
        // Inflated with a null parent, so the root's own layout size is not applied; the window
        // size set below decides the dialog's width.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_wifi_tip2, null, false))
        setCanceledOnTouchOutside(false)
        if (window != null) {
            // 280 dp converted to pixels for the current screen, with height following the
            // content.
            window?.setLayout(DisplayUtils.dp2px(context, 280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * Applies the look and listeners for the current state. A value other than 0, 1 or 2 changes
     * nothing, so the views keep whatever the previous state set.
     */
    private fun refreshButtons() {
        when (state) {
            0 -> {
                findViewById<RoundTextView>(R.id.dialog_btn_connect).text = "连接Wi-Fi"
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setTextColor(Color.WHITE)
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setFillColor(Color.parseColor("#FF00D196"))
                findViewById<RoundTextView>(R.id.dialog_btn_connect).isEnabled = true
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).text = "取消"
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).setImageResource(R.drawable.ic_wifi_dialog_top)
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).setOnClickListener {
                    EventTracker.getInstance().onEvent("免费WiFi_取消_点击", "")
                    this.dismiss()
                }
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setOnClickListener {
                    EventTracker.getInstance().onEvent("免费WiFi_连接_点击", "")
                    showConnecting()
                }
            }
            // The connect button keeps its ready-state listener here but is greyed and disabled,
            // so only cancel responds. The loading animation comes from assets and loops until
            // cancelAnimation runs in state 0 or 2.
            1 -> {
                EventTracker.getInstance().onEvent("免费WiFi_连接中_展示", "")
                findViewById<RoundTextView>(R.id.dialog_btn_connect).text = "连接Wi-Fi"
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setTextColor(Color.WHITE)
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setFillColor(Color.parseColor("#FFE1E1E1"))
                findViewById<RoundTextView>(R.id.dialog_btn_connect).isEnabled = false
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).text = "取消"
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view)?.setImageAssetsFolder("wifi_near_dialog_loading")
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view)?.setAnimation("wifi_near_dialog_loading.json")
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view)?.setRepeatCount(LottieDrawable.INFINITE)
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view)?.playAnimation()
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).setOnClickListener {
                    EventTracker.getInstance().onEvent("免费WiFi_连接中_取消_点击", "")
                    this.dismiss()
                    // reset after dismiss returns the views to the ready state and clears the
                    // pending timeout, so a closed dialog is not flipped to failed three seconds
                    // later.
                    this.reset()
                }
            }
            // Reached only through timeoutTask. Here cancel becomes a retry that re-enters
            // connecting and restarts the timeout, while connect opens the boost list route and
            // closes the dialog.
            2 -> {
                EventTracker.getInstance().onEvent("免费WiFi_失败_展示", "")
                findViewById<RoundTextView>(R.id.dialog_btn_connect).text = "优化网络"
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setTextColor(Color.WHITE)
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setFillColor(Color.parseColor("#FF00D196"))
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).text = "继续尝试"
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).setImageResource(R.drawable.ic_wifi_dialog_top_fail)
                findViewById<RoundTextView>(R.id.dialog_btn_connect).isEnabled = true
                findViewById<RoundTextView>(R.id.dialog_btn_cancel).setOnClickListener {
                    EventTracker.getInstance().onEvent("免费WiFi_失败_再次尝试_点击", "")
                    showConnecting()
                }
                findViewById<RoundTextView>(R.id.dialog_btn_connect).setOnClickListener {
                    EventTracker.getInstance().onEvent("免费WiFi_失败_优化网络_点击", "")
                    RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
                    this.dismiss()
                }
            }
        }
    }

    /**
     * Uses the SSID from scanResult when it is present, otherwise the item's ssid. A pending
     * timeout is cancelled, so reopening for another network starts cleanly in the ready state.
     * show is skipped when the dialog is already visible, so a second call only refreshes its
     * content.
     */
    fun bindWifi(wifiData: WifiItem) {
        findViewById<TextView>(R.id.dialog_wifi_name).text = if (wifiData.scanResult != null)
            wifiData.scanResult.SSID.toString()
        else
            wifiData.ssid.toString()
        state = 0
        refreshButtons()
        handler.removeCallbacks(timeoutTask)
        EventTracker.getInstance().onEvent("免费WiFi_详情_展示", "")
        if (!isShowing) {
            show()
        }
    }

    private fun showFailed() {
        state = 2
        refreshButtons()
    }

    /**
     * Removing before posting keeps at most one timeout pending. For example, a retry from the
     * failed state at t = 0 fails at t = 3000 ms, not earlier from an older post.
     */
    private fun showConnecting() {
        state = 1
        refreshButtons()
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 3000L)
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending callback on this handler, timeoutTask
     * included.
     */
    private fun reset() {
        state = 0
        refreshButtons()
        handler.removeCallbacksAndMessages(null)
    }
}
