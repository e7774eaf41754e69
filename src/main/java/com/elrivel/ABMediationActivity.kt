/*
 * Holds a waiting screen open until the ad state reports LOADED and AdCache holds a finished
 * status, then closes itself. initData checks once. If not finished, it stores the ECPM from the
 * intent and starts a main-thread handler loop that re-checks every 500 ms. The loop also posts
 * one message after 10 s, which only reports a failure stage. onDestroy clears the queue so
 * nothing runs after the activity is gone.
 */
package com.elrivel

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lanvelia.global.basic.BasicActivity
import com.mf.wifi.R
import lib.ad.state.AdState
import lib.analytics.report.Reporter
import com.lanvelia.global.util.LogUtil as Logger
import lib.core.stat.EventTracker
import lib.ecpm.AdCache

class ABMediationActivity : BasicActivity() {

    /**
     * Message codes for the poll and the timeout; they only need to differ, since handleMessage
     * branches on msg.what.
     */
    private val loadedWhat = 89757
    private val timeoutWhat = 2387
    /**
     * Null until initData reads the intent.
     */
    private var ecpm: Float? = null

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val what = msg?.what
            if (what != null && what == loadedWhat) {
                // No new poll is queued on this branch, which ends the loop.
                if (isAbFinished()) {
                    finish()
                } else {
                    // 500ms轮询AB状态
                    sendEmptyMessageDelayed(loadedWhat, 500)

                    //保存ECPM
                    if (isAdLoaded() && AdCache.getStatus() == null) {
                        // Written only while the ad is loaded and no status exists yet; once
                        // AdCache has any status, the value is not saved again.
                        AdCache.saveEcpm(ecpm)
                    }
                }
            } else if (what != null && what == timeoutWhat) {
                // The timeout neither finishes the activity nor stops polling.
                Reporter.report(Reporter.Stage.AB_FAILED)
            }
        }
    }

    private fun isAdLoaded(): Boolean {
        return AdState.getState() == AdState.State.LOADED
    }

    private fun isAbFinished(): Boolean {
        val status = AdCache.getStatus()
        // Only LOADING and null count as unfinished; SUCCESS, FAILURE and UNNECESSARY all end the
        // wait.
        val ecpmFinished = when (status) {
            AdCache.AdStatus.SUCCESS, AdCache.AdStatus.FAILURE, AdCache.AdStatus.UNNECESSARY -> true
            AdCache.AdStatus.LOADING, null ->  false
        }

        val adFinished = isAdLoaded()
        Logger.log(TAG, "initFinish: AB结束：${adFinished} ECPM上报结束：${ecpmFinished}")
        // Both must hold; for example, status SUCCESS with the ad not yet LOADED returns false and
        // polling continues.
        return adFinished && ecpmFinished
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes both the pending poll and the pending timeout.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // getFloatExtra yields -1 when the extra is absent, so ecpm is never null after this line.
        ecpm = intent.getFloatExtra("req_key_ecpm", -1F)
        if (isAbFinished()) {
            EventTracker.getInstance().track("启动_初始化AB_成功", "")
            Logger.print("Splash", "启动页 | ab获取完成 | 跳转首页")
            finish()
        } else {
            EventTracker.getInstance().track("启动_初始化AB_失败", "")
            Logger.print("Splash", "启动页 | ab获取中 | 跳转ab等待页")

            if (AdCache.getStatus() == null) {
                AdCache.saveEcpm(ecpm)
            }

            // A delay of 0 queues the first poll to run after initData returns instead of inline.
            handler.sendEmptyMessageDelayed(loadedWhat, 0)
            handler.sendEmptyMessageDelayed(timeoutWhat, 10000)
            Reporter.report(Reporter.Stage.SPLASH_AB)
        }
    }

    /**
     * 获取布局
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_ad_mediation
    }

    /**
     * 初始化View
     */
    override fun initViews() {
    }

    companion object {
        private const val TAG = "ABMediationActivity"
    }
}
