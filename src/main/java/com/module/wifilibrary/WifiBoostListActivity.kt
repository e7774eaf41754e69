/*
 * Runs a scripted network-boost screen that lists six fixed steps, plays a loading animation whose
 * container is resized by progress, ticks the steps off on a timer, then hands off to
 * WifiConnector and opens a shared result screen. initView sets everything up and clicks the boost
 * button by itself after 500 ms. startBoostAnimation sets isBoosting and starts both the animation
 * and the stopRunnable chain. updateListener calls showBoostSuccess once when progress reaches
 * 0.99, and animatorListener's end callback leads through startBoosting to showResultPage, which
 * finishes the activity. Preference flags make several tracking events fire only on the first
 * visit.
 */
package com.module.wifilibrary

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.scene.CommonResultJumpInfo
import com.lanvelia.scene.SceneCommonResultActivity
import com.module.library.base.BaseActivity
import com.module.wifilibrary.adapter.WifiBoostListAdapter
import com.lanvelia.global.sp.SpManager as AppPreferences
import com.lanvelia.global.util.LogUtil as Logger
import com.lanvelia.utils.SizeUtils as ScreenUtils
import lib.core.stat.EventParam
import lib.core.stat.EventTracker
import core.app.task.TaskReporter
import com.lanvelia.utils.MainThreadHelper as ThreadUtils
import core.app.util.visiable
import base.connect.WifiConnector
import com.lanvelia.utils.SizeUtils as DensityUtils
import lib.module.app.route.RouteNavigator
import com.module.wifilibrary.model.WifiBoostItem
import config.remote.ConfigGroup
import config.remote.ConfigKey
import config.remote.ConfigManager
import com.lanvelia.global.sp.SpManager as KvStore
import kotlinx.android.synthetic.main.activity_wifi_boost_list.*
import java.util.Random

@Route(path = "/wifiLibrary/WifiBoostListActivity")
class WifiBoostListActivity : BaseActivity(), View.OnClickListener {

    private var adapter: WifiBoostListAdapter? = null

    /**
     * Pixel sizes converted in initView from 115, 233 and 194 dp. updateListener animates the
     * loading container between them, and showBoostSuccess leaves it at targetHeight.
     */
    private var minHeight = 0
    private var maxHeight = 0
    private var targetHeight = 0
    /**
     * Read from the "side" intent extra. When it is true, leaving goes to the main route first,
     * and the value is forwarded to the result screen.
     */
    private var fromSide: Boolean = false
    /**
     * Mirrors the "key_guide_net_boost" preference and picks which click and completion events are
     * sent. exitPage and onDestroy reset both the field and the preference.
     */
    private var isGuide: Boolean = false
    /**
     * True from startBoostAnimation until showBoostSuccess. It blocks exitPage and limits
     * showBoostSuccess to a single call.
     */
    private var isBoosting: Boolean = false
    /**
     * Six fixed items shared by the adapter, stopRunnable and showBoostSuccess. loadStatus goes
     * from 0, to 1 while loading, to 2 when done.
     */
    private var wifiList: ArrayList<WifiBoostItem> = arrayListOf()

    private var random = Random()

    override fun getLayoutId(): Int = R.layout.activity_wifi_boost_list

    override fun initView() {

        // The flag is read and then set, so this event fires on the first visit only. The same
        // pattern recurs below and in startBoosting and showResultPage.
        if (!AppPreferences.getInstance().getBoolean("新人_网络加速_展示", false)) {
            EventTracker.getInstance().onEvent("新人_网络加速_展示", "")
            AppPreferences.getInstance().putBoolean("新人_网络加速_展示", true)
        }

        isGuide = AppPreferences.getInstance().getBoolean("key_guide_net_boost", false)

        KvStore.putLong("key_enter_wifi_boost_time", System.currentTimeMillis())
        fromSide = intent.getBooleanExtra("side", false)

        minHeight = DensityUtils.dp2px(this, 115f)
        maxHeight = DensityUtils.dp2px(this, 233f)
        targetHeight = DensityUtils.dp2px(this, 194f)

        // Sizes the spacer view to the status bar height so the content starts below it.
        findViewById<View>(R.id.topStatusHeightView).apply {
            val layoutParams = layoutParams
            layoutParams.height = ScreenUtils.getStatusBarHeight()
            this.layoutParams = layoutParams
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.boost_btn).setOnClickListener(this)

        adapter = WifiBoostListAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
             false)

        wifiList.add(WifiBoostItem("提高频宽，提升频率调制效率",
            R.drawable.ic_wifi_boost_1, 0))
        wifiList.add(WifiBoostItem("连接双频路由，优化进程",
            R.drawable.ic_wifi_boost_2, 0))
        wifiList.add(WifiBoostItem("有效降低干扰，提升远距离传输能力",
            R.drawable.ic_wifi_boost_3, 0))
        wifiList.add(WifiBoostItem("扩展无线网络链接范围",
            R.drawable.ic_wifi_boost_4, 0))
        wifiList.add(WifiBoostItem("提升设备2.4GHZ和5GHZ无线速率",
            R.drawable.ic_wifi_boost_5, 0))
        wifiList.add(WifiBoostItem("优化wifi网速质量和宽带分配",
            R.drawable.ic_wifi_boost_6, 0))

        adapter?.setItems(wifiList)

        // These listeners drive the resizing and the hand-off after the animation ends. onDestroy
        // removes them.
        wifi_boost_loading.addAnimatorUpdateListener(updateListener)
        wifi_boost_loading.addAnimatorListener(animatorListener)

        EventTracker.getInstance().onEvent("网络加速_首页_展示", "")

        if (!AppPreferences.getInstance().getBoolean("key_one_key_boost", false)) {
            TaskReporter.report(21)
            AppPreferences.getInstance().putBoolean("key_one_key_boost", true)
        }

        // Hidden at once, but the delayed performClick below still reaches the click listener.
        boost_btn.visiable(false)

        // Starts the boost automatically shortly after the page opens
        ThreadUtils.postDelayed(500) {
            // The isDestroyed check skips the click if the page was already closed within the 500
            // ms.
            if (!isDestroyed) findViewById<TextView>(R.id.boost_btn).performClick()
        }
    }

    private fun exitPage() {
        // Leaving is refused while the boost runs. onKeyUp consumes the back key either way, so
        // back does nothing until showBoostSuccess clears the flag.
        if (isBoosting) {
            return
        }

        isGuide = false
        AppPreferences.getInstance().putBoolean("key_guide_net_boost", false)

        if (fromSide) {
            RouteNavigator.navigate("/main/main/MainActivity")

            finish()
        } else {
            finish()
        }
    }

    override fun onClick(view: View?) {
        if (view == back) {
            if (isGuide) {
                EventTracker.getInstance().onEvent("新人引导_上网提速_加速_点击", "", EventParam("source",
                    "返回"))
            } else {
                EventTracker.getInstance().onEvent("网络加速_立即加速_点击", "", EventParam("source",
                    "返回"))
            }
            exitPage()
        } else if (view == boost_btn) {
            startBoostAnimation()

            if (isGuide) {
                EventTracker.getInstance().onEvent("新人引导_上网提速_加速_点击", "", EventParam("source",
                    "加速"))
            } else {
                EventTracker.getInstance().onEvent("网络加速_立即加速_点击", "", EventParam("source",
                    "立即加速"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        isGuide = false
        AppPreferences.getInstance().putBoolean("key_guide_net_boost", false)

        // Stops the step timer and detaches both listeners before cancelling. As a result,
        // cancelAnimation cannot reach animatorListener and start the WifiConnector flow on a
        // destroyed page.
        ThreadUtils.removeCallbacks(stopRunnable)
        wifi_boost_loading.removeUpdateListener(updateListener)
        wifi_boost_loading.removeAnimatorListener(animatorListener)
        wifi_boost_loading.cancelAnimation()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Handled on key-up and reported as consumed, so the default back handling never runs
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    // Grows the loading circle at the start of the animation and shrinks it near the end
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        // Progress runs from 0 to 1. For example, at 0.12 the grow window is half done, so height
        // = min + (max − min) × 0.5, about 174 dp.
        val value = it?.animatedValue as Float
        val layoutParams = wifi_boost_loading_layout.layoutParams

        if (layoutParams != null) {
            if (value < 0.09) {
                layoutParams.height = minHeight
            } else if (value in 0.09..0.15) {
                layoutParams.height = (minHeight + (maxHeight - minHeight) * (value - 0.09) / 0.06).toInt()
            } else if (value >= 0.94 && value < 0.99) {
                layoutParams.height = (targetHeight - (maxHeight - targetHeight) * (value - 0.94) / 0.05).toInt()
            } else if (value >= 0.99) {
                // This branch runs on every frame from 0.99 on; showBoostSuccess runs on the first
                // only, as it clears isBoosting. Its targetHeight size is then laid out by the
                // requestLayout below.
                if (isBoosting) showBoostSuccess()
            } else {
                // Between 0.15 and 0.94 the container holds at maxHeight.
                layoutParams.height = maxHeight
            }

            findViewById<FrameLayout>(R.id.wifi_boost_loading_layout).requestLayout()
        }
    }

    private val animatorListener = object : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator?) {
            if (isGuide) {
                EventTracker.getInstance().onEvent("新人引导_上网提速_完成_展示", "")
            }
            onAnimationEnded()
        }
    }

    private fun onAnimationEnded() {
        startBoosting()
    }

    private fun startBoosting() {

        // The scene id comes from remote config and is passed to WifiConnector.show. When its
        // callback runs, it logs the argument and opens the result page.
        val sceneId = ConfigManager.getSceneId(ConfigGroup.WIFI_CONFIG, ConfigKey.TANKUANGHOU)

        if (!AppPreferences.getInstance().getBoolean("新人_网络加速_广告过渡_展示", false)) {
            EventTracker.getInstance().onEvent("新人_网络加速_广告过渡_展示", "")
            AppPreferences.getInstance().putBoolean("新人_网络加速_广告过渡_展示", true)
        }
        EventTracker.getInstance().onEvent("网络加速_广告过渡_展示", "")

        val wifiConnector = WifiConnector()
        wifiConnector.show(this, sceneId, "正在优化网络中...",
            "将播放一段视频检测网络质量") {
            Logger.d("TAG", "播放广告完成 $it")
            showResultPage()
        }
    }

    private fun showResultPage() {

        if (!AppPreferences.getInstance().getBoolean("新人_网络加速完成_展示", false)) {
            EventTracker.getInstance().onEvent("新人_网络加速完成_展示", "")
            AppPreferences.getInstance().putBoolean("新人_网络加速完成_展示", true)
        }

        EventTracker.getInstance().onEvent("网络加速_完成_展示", "")
        val sceneId = ConfigManager.getSceneId(ConfigGroup.POWERSAVING, ConfigKey.TANKUANGQIAN)
        val intent = Intent(this, SceneCommonResultActivity::class.java)
        intent.putExtra("key_scene_title", "一键加速")
        // nextInt(25) gives 0 to 24, so the figure shown is 15% to 39%. It is drawn separately
        // from the 10% to 29% shown by showBoostSuccess.
        intent.putExtra("key_scene_text", "已加速${random.nextInt(25) + 15}%")
        intent.putExtra("key_scene_text_tip", "请放心使用")
        intent.putExtra("key_scene_icon", R.drawable.ic_function_scene_wifi_speed)
        // The new-user event name is added to the jump info only on the first result. The flag is
        // set when the extra is attached, not when the button is tapped.
        if (!AppPreferences.getInstance().getBoolean("新人_网络加速完成_马上测速_点击", false)) {
            intent.putExtra("key_scene_jump_info", CommonResultJumpInfo("马上测速试试", "/speedTest/SpeedTestActivity",
            "网络加速_测速_点击",
                "新人_网络加速完成_马上测速_点击"))
            AppPreferences.getInstance().putBoolean("新人_网络加速完成_马上测速_点击", true)
        } else {
            intent.putExtra("key_scene_jump_info", CommonResultJumpInfo("马上测速试试", "/speedTest/SpeedTestActivity",
                "网络加速_测速_点击"))
        }
        intent.putExtra("key_scene_id", sceneId)
        intent.putExtra("key_scene_back_event", "网络加速_完成_返回_点击")
        // Same first-time pattern: the new-user back event is attached only once.
        if (!AppPreferences.getInstance().getBoolean("新人_网络加速完成_返回_点击", false)) {
            intent.putExtra("key_scene_back_new_event", "新人_网络加速完成_返回_点击")
            AppPreferences.getInstance().putBoolean("新人_网络加速完成_返回_点击", true)
        }
        intent.putExtra("side", fromSide)
        startActivity(intent)
        // The transition is disabled and this activity finishes, so going back from the result
        // screen does not return here.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun startBoostAnimation() {
        // Set first so exitPage refuses to leave while the animation and the step timer run.
        isBoosting = true

        boost_btn.visibility = View.GONE

        // Every item shows as loading at once. stopRunnable then finishes them one at a time.
        for (each in wifiList) {
            each.loadStatus = 1
        }

        findViewById<TextView>(R.id.wifi_boost_tip_front).visiable(true)
        wifi_boost_loading.visiable(true)
        wifi_boost_loading.playAnimation()

        findViewById<ImageView>(R.id.wifi_ship).setImageResource(0)
        wifi_ship.visibility = View.GONE

        // The first step completes at 500 ms. With a 300 ms gap after each, the sixth finishes at
        // 2000 ms unless showBoostSuccess finishes them all sooner.
        ThreadUtils.postDelayed(500, stopRunnable)

    }

    // Marks the next loading item as done and schedules the following one
    private val stopRunnable: Runnable = Runnable {
        // Each run changes only the first item still at 1. Once none remain, for example after
        // showBoostSuccess, a run does nothing and posts nothing.
        for (index in wifiList.indices) {
            val each = wifiList[index]
            if (each.loadStatus == 1) {
                each.loadStatus = 2
                adapter?.notifyItemChanged(index)

                if (index != wifiList.size - 1) {
                    // Removing before posting keeps at most one pending copy of this runnable.
                    ThreadUtils.removeCallbacks(stopRunnable)
                    ThreadUtils.postDelayed(300, stopRunnable)
                }
                break
            }
        }
    }

    private fun showBoostSuccess() {
        for (each in wifiList) {
            each.loadStatus = 2
        }
        // setItems refreshes every row, covering items stopRunnable had not reached yet.
        adapter?.setItems(wifiList)
        // nextInt(20) + 10 yields 10% to 29%.
        findViewById<TextView>(R.id.wifi_boost_tip).text = "网络已提速，网速提升${random.nextInt(20) + 10}%"
        findViewById<TextView>(R.id.wifi_boost_tip_front).text = "加速完成"
        findViewById<FrameLayout>(R.id.wifi_boost_loading_layout).setBackgroundResource(R.drawable.ic_wifi_boost_success_bg)
        wifi_boost_tip_front.visibility = View.VISIBLE
        boost_btn.visibility = View.GONE
        wifi_ship_tip.visibility = View.VISIBLE
        val layoutParams = wifi_boost_loading_layout.layoutParams
        if (layoutParams != null) {
            // The width is set too, making the container a square of targetHeight.
            layoutParams.width = targetHeight
            layoutParams.height = targetHeight
            findViewById<FrameLayout>(R.id.wifi_boost_loading_layout).requestLayout()
        }

        val text = SpannableString("100%")
        // The span covers index 3 to the end, which is only the "%" sign. It is sized at 13 dp
        // because the second argument makes the size density-independent.
        text.setSpan(AbsoluteSizeSpan(13, true), 3, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        wifi_ship_tip.text = text
        // Cleared last. updateListener checks this flag, so later frames past 0.99 don't call this
        // again, and exitPage works again.
        isBoosting = false
    }

}
