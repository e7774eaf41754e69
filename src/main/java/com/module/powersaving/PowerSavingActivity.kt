/*
 * A routed screen that plays one of two Lottie animations and then opens
 * SceneCommonResultActivity. initView chooses the full scan when more than five minutes have
 * passed since the last completed scan; otherwise it plays the shorter reenter animation. Only a
 * finished scan stores that timestamp. During the scan, animation progress selects a stage string.
 * When either animation ends, openResultPage builds the result texts, forwards the side flag and a
 * remotely configured scene id, starts the result page with no transition, and finishes this one.
 */
package com.module.powersaving

import android.animation.Animator
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.scene.SceneCommonResultActivity

import com.lanvelia.global.sp.SpManager as PrefsStore
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator
import config.remote.ConfigGroup
import config.remote.ConfigKey
import config.remote.ConfigManager
import com.lanvelia.global.sp.SpManager as KeyValueStore

@Route(path = "/powersaving/PowerSavingActivity")
class PowerSavingActivity : BasicActivity() {

    // 扫描间隔，默认5分钟
    private val scanIntervalMillis = 60 * 5 * 1000

    // 优化时长
    private val optimizationTime: Int = (20..35).random()

    /**
     * Entries 0 to 7 are chosen by progress / 10, so the repeated first string covers 0 to 19
     * percent. Entry 8 is used from 80 percent on and is formatted with optimizationTime.
     */
    private val scheduleStringArray = arrayOf(
        R.string.power_saving_scan_schedule_1,
        R.string.power_saving_scan_schedule_1,
        R.string.power_saving_scan_schedule_2,
        R.string.power_saving_scan_schedule_3,
        R.string.power_saving_scan_schedule_4,
        R.string.power_saving_scan_schedule_5,
        R.string.power_saving_scan_schedule_6,
        R.string.power_saving_scan_schedule_7,
        R.string.power_saving_scan_schedule_8,
    )

    /**
     * Set from the "side" extra. It decides where exitPage goes and is forwarded to the result
     * page.
     */
    private var fromSide = false

    override fun getLayoutId(): Int {
        return R.layout.activity_power_saving
    }

    override fun initView() {
        // 记录功能入口上次进入时间
        KeyValueStore.put("key_enter_power_saving_last_time", System.currentTimeMillis())
        fromSide = intent.getBooleanExtra("side", false)

        findViewById<View>(R.id.power_saving_back_iv).setOnClickListener {
            exitPage()
        }

        // This key differs from the entry-time key written above, so just opening the screen does
        // not restart the interval. The default 0 makes the first visit always scan.
        val lastScanTime = PrefsStore.getInstance().getLong("key_power_saving_last_time", 0L)
        // A scan 3 minutes ago gives 180000, which is not above 300000, so the reenter animation
        // plays.
        if (System.currentTimeMillis() - lastScanTime > scanIntervalMillis) {
            playScanAnimation()
        } else {
            playReenterAnimation()
        }

        EventTracker.instance().track("超强省电_首页_展示", "")
    }

    /**
     * Shows the container whose id matches and hides the other; any other id hides both.
     */
    private fun showContainer(viewId: Int) {
        findViewById<ViewGroup>(R.id.power_saving_scan_container).visibility =
            if (viewId == R.id.power_saving_scan_container) View.VISIBLE else View.GONE
        findViewById<ViewGroup>(R.id.power_saving_reenter_container).visibility =
            if (viewId == R.id.power_saving_reenter_container) View.VISIBLE else View.GONE
    }

    private fun playScanAnimation() {
        showContainer(R.id.power_saving_scan_container)

        val playView = findViewById<LottieAnimationView>(R.id.power_saving_play_view)
        val descTextView = findViewById<TextView>(R.id.power_saving_desc_tv)

        // Runs on every frame. A fraction of 0.45 becomes 45, which shows stage string index 4.
        playView.addAnimatorUpdateListener { animation ->
            val progress = (animation.animatedFraction * 100).toInt()
            descTextView.setText(getScheduleText(progress))
        }
        playView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // Written only when the scan animation ends, and this stamp is what initView
                // compares against the five-minute interval.
                PrefsStore.getInstance().putLong("key_power_saving_last_time", System.currentTimeMillis())
                openResultPage(true)
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        playView.playAnimation()
    }

    private fun playReenterAnimation() {
        showContainer(R.id.power_saving_reenter_container)

        val playView = findViewById<LottieAnimationView>(R.id.power_saving_reenter_play_view)

        playView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                openResultPage(false)
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        playView.playAnimation()
    }

    /**
     * The back key is consumed on key up so it follows the same exit path as the back button.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    private fun openResultPage(isScanResult: Boolean) {
        // Read from remote config and passed on unchanged as key_scene_id.
        val sceneId = ConfigManager.getConfig(ConfigGroup.POWERSAVING, ConfigKey.TANKUANGQIAN)
        val intent = Intent(this@PowerSavingActivity, SceneCommonResultActivity::class.java)
            .putExtra("key_scene_title", getString(R.string.power_saving_title))
        if (isScanResult) {
            // A count of zero is shown as 1, so the result text never reports zero apps.
            val applicationCnt = getInstalledUserApps().size
            // optimizationTime is drawn once per activity instance, so the final scan stage and
            // the result text show the same number.
            intent.putExtra("key_scene_text", getString(R.string.power_saving_scan_result_time, optimizationTime))
                .putExtra(
                    "key_scene_text_tip",
                    getString(
                        R.string.power_saving_scan_result_app,
                        if (applicationCnt == 0) applicationCnt + 1 else applicationCnt
                    )
                )
        } else {
            intent.putExtra("key_scene_text", getString(R.string.power_saving_reenter_result))
        }
        intent.putExtra("side", fromSide)
        intent.putExtra("key_scene_id", sceneId)
        startActivity(intent)
        // Passing zero removes the switch animation. finish then removes this screen, so going
        // back from the result page does not return here.
        overridePendingTransition(0, 0)
        finish()
        EventTracker.instance().track("超强省电_完成_展示", "")
    }

    private fun exitPage() {
        if (fromSide) {
            // Entered from the side, exit opens the main activity before closing this screen.
            RouteNavigator.navigate("/main/main/MainActivity")
            finish()
        } else {
            this@PowerSavingActivity.finish()
        }
    }

    /**
     * Keeps packages that are neither system nor updated system apps, are not in the stopped
     * state, and whose name does not contain this app's package name. The list is shuffled, but
     * openResultPage only uses its size.
     */
    private fun getInstalledUserApps(): ArrayList<PackageInfo> {
        val installedPackages = packageManager.getInstalledPackages(0)
        val res = ArrayList<PackageInfo>()
        for (i in installedPackages.indices) {
            val packageInfo = installedPackages[i]
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0 &&
                packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0 &&
                packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_STOPPED == 0 &&
                !packageInfo.packageName.contains(packageName)
            ) {
                res.add(packageInfo)
            }
        }
        res.shuffle()
        return res
    }

    private fun getScheduleText(progress: Int): String {
        // A progress of 100 falls through to index 8. Anything from 0 to 79 maps to indices 0 to
        // 7.
        return if (progress in 0..79) {
            getString(scheduleStringArray[progress / 10])
        } else {
            getString(scheduleStringArray[8], optimizationTime)
        }
    }

}
