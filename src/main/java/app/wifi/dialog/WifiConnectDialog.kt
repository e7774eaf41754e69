/*
 * Shows a 300 dp centered dialog that invites the user to connect to a named free Wi-Fi network,
 * using three panels for the prompt, connecting and failed states. Each show resets it to the
 * prompt panel. The connect or try-other button switches to connecting and, after a two-second
 * delay, starts WifiConnector, whose callback switches to the failed panel. All clicks go through
 * onClick, which tells the buttons apart by comparing the clicked view with findViewById results.
 * The newUser flag picks between two sets of event names, and the password link closes the dialog
 * and hands control to wifiInputcall.
 */
package app.wifi.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.module.library.widget.RoundTextView
import com.module.wifinear.R

import config.remote.ConfigGroup
import config.remote.ConfigKey
import config.remote.ConfigManager
import lib.core.stat.EventTracker
import base.connect.WifiConnector
import com.lanvelia.utils.SizeUtils as DimenUtils
import com.lanvelia.utils.MainThreadHelper as ThreadUtils
import com.lanvelia.utils.ViewUtils
import com.lanvelia.utils.SizeUtils as DisplayUtils
import app.common.util.ShapeDrawables

/**
 * wifiInputcall runs after the dialog closes from the password link. showPasswordInput sets that
 * link's visibility, applied only on the failed panel. successRate is inserted as a percentage
 * into the prompt text.
 */
class WifiConnectDialog(
    private val activity: Activity,
    private val wifiInputcall: () -> Unit,
    private val wifiName: String,
    private val showPasswordInput: Boolean,
    private val successRate: Int,
    private val newUser: Boolean = false
) : Dialog(activity, R.style.activity_dialog_style), View.OnClickListener {

    // 0 = prompt, 1 = connecting, 2 = failed
    private var state = 0

    /**
     * Resetting state here means a dialog last closed on the failed panel reopens on the prompt
     * panel rather than where it stopped.
     */
    override fun show() {
        super.show()
        state = 0
        refreshLayout()
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_wifi_tip3, null, false))
        setCanceledOnTouchOutside(false)
        if (window != null) {
            window?.setLayout(DisplayUtils.dp2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        window?.setGravity(Gravity.CENTER)
        // The three panels share the same white background with 11 dp corners, and the connect
        // button gets a 25 dp rounded fill. The sizes are converted to pixels once, at
        // construction.
        findViewById<LinearLayout>(R.id.dialog_tip_layout1).also {
            it.background = ShapeDrawables.createRoundDrawable(Color.WHITE, DimenUtils.dp2px(11f))
        }
        findViewById<LinearLayout>(R.id.dialog_tip_layout2).also {
            it.background = ShapeDrawables.createRoundDrawable(Color.WHITE, DimenUtils.dp2px(11f))
        }
        findViewById<LinearLayout>(R.id.dialog_tip_layout3).also {
            it.background = ShapeDrawables.createRoundDrawable(Color.WHITE, DimenUtils.dp2px(11f))
        }
        findViewById<FrameLayout>(R.id.dialog_tip_wifi_connect_layout).also {
            it.background = ShapeDrawables.createRoundDrawable(Color.parseColor("#FF00D196"), DimenUtils.dp2px(25f))
        }
        findViewById<TextView>(R.id.dialog_tip_wifi_name).also {
            // The name and rate texts are set only once, at construction. For example, successRate
            // 85 puts "85%" into the rate sentence, and showing other values needs a new dialog.
            it.text = "连接$wifiName"
        }
        findViewById<TextView>(R.id.dialog_tip_wifi_rate).also {
            it.text = "当前免费WiFi连接成功率为$successRate%，是否立即连接？"
        }
        // All four clickable views share this dialog as their listener, so onClick must tell them
        // apart.
        findViewById<FrameLayout>(R.id.dialog_tip_wifi_connect_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.dialog_tip_close).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.dialog_wifi_try_other).setOnClickListener(this)
        findViewById<TextView>(R.id.dialog_wifi_password_input).setOnClickListener(this)
        // The impression event is logged once per construction, not on every show.
        if (newUser) {
            EventTracker.getInstance().onEvent("新人引导_连接引导_展示", "")
        } else {
            EventTracker.getInstance().onEvent("免费连接_连接弹窗_展示", "")
        }
    }

    fun getActivity(): Activity {
        return activity
    }

    /**
     * The attempt is delayed by 2000 ms, so the connecting panel and its animation stay up for two
     * seconds before WifiConnector starts. Its completion lambda sets the failed state and redraws
     * the panels.
     */
    fun startConnect() {
        ThreadUtils.postDelayed(2000L) {
            // The activity and a string from ConfigManager, under the WIFI_CONFIG group, are
            // passed to the connector.
            WifiConnector().start(getActivity(), ConfigManager.getString(ConfigGroup.WIFI_CONFIG, ConfigKey.TANKUANGHOU)) {
                state = 2
                refreshLayout()
            }
        }
    }

    /**
     * Exactly one of the three panels is visible in each state. While connecting, the close icon
     * is INVISIBLE, which keeps its space in the layout but blocks closing mid-attempt. The
     * password link's visibility is set only on the failed panel.
     */
    private fun refreshLayout() {
        when (state) {
            0 -> {
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout1), true)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout2), false)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout3), false)
                findViewById<ImageView>(R.id.dialog_tip_close).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).pauseAnimation()
            }
            1 -> {
                if (newUser) {
                    EventTracker.getInstance().onEvent("新人引导_免费WiFi_正在连接_展示", "")
                } else {
                    EventTracker.getInstance().onEvent("正在连接_展示", "")
                }
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout1), false)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout2), true)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout3), false)
                findViewById<ImageView>(R.id.dialog_tip_close).visibility = View.INVISIBLE
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).playAnimation()
            }
            2 -> {
                if (!newUser) {
                    EventTracker.getInstance().onEvent("连接失败_展示", "")
                }
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout1), false)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout2), false)
                ViewUtils.setVisible(findViewById<LinearLayout>(R.id.dialog_tip_layout3), true)
                ViewUtils.setVisible(findViewById<TextView>(R.id.dialog_wifi_password_input), showPasswordInput)
                findViewById<ImageView>(R.id.dialog_tip_close).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.dialog_wifi_lottie_view).pauseAnimation()
            }
        }
    }

    /**
     * when(view) compares the clicked view against freshly looked-up views, and a view matching
     * none of them is ignored. The close icon only logs for states 0 and 2 because it cannot be
     * tapped while connecting.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<ImageView>(R.id.dialog_tip_close) -> {
                when (state) {
                    0 -> {
                        if (newUser) {
                            EventTracker.getInstance().onEvent("新人引导_连接引导_关闭_点击", "")
                        } else {
                            EventTracker.getInstance().onEvent("连接弹窗_关闭_点击", "")
                        }
                    }
                    2 -> {
                        if (newUser) {
                            EventTracker.getInstance().onEvent("新人引导_免费WiFi_连接失败_关闭_点击", "")
                        } else {
                            EventTracker.getInstance().onEvent("连接失败_关闭_点击", "")
                        }
                    }
                }
                dismiss()
            }
            // Trying another network runs the same connecting flow as the main connect button,
            // including the two-second delay.
            findViewById<RoundTextView>(R.id.dialog_wifi_try_other) -> {
                if (newUser) {
                    EventTracker.getInstance().onEvent("新人引导_免费WiFi_连接失败_尝试其它WiFi_点击", "")
                } else {
                    EventTracker.getInstance().onEvent("连接失败_尝试其它WiFi_点击", "")
                }
                state = 1
                refreshLayout()
                startConnect()
            }
            findViewById<FrameLayout>(R.id.dialog_tip_wifi_connect_layout) -> {
                if (newUser) {
                    EventTracker.getInstance().onEvent("新人引导_连接引导_免费连接_点击", "")
                } else {
                    EventTracker.getInstance().onEvent("免费连接_连接_点击", "")
                }
                state = 1
                refreshLayout()
                startConnect()
            }
            findViewById<TextView>(R.id.dialog_wifi_password_input) -> {
                EventTracker.getInstance().onEvent("连接失败_密码连接_点击", "")
                // The dialog closes before wifiInputcall runs, so whatever the callback opens is
                // not covered by this dialog.
                dismiss()
                wifiInputcall()
            }
        }
    }
}
