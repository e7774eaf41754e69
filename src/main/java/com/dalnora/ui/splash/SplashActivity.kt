/*
 * Shows an opening ad at launch, then finishes the activity and leaves the next step to subclasses
 * through onAdFinished. onCreate reads the sub scene type and resolves a position from
 * ConfigManager. It then asks ArkLoader for a unit id and hands any ready AdManager ad to showAd,
 * which plays it, loads a fresh one through AdFormatManager, or reports failure. A one-second
 * TimerTask runs staged timeouts: a 2-second wait before a dialog phase, a 5-second load limit
 * after that phase, and a 3-second limit for an impression once showing starts. Every path ends in
 * finishSplash, which waits until the dialog phase has finished or an ad is playing, then reports
 * the outcome and finishes.
 */
package com.dalnora.ui.splash

import ads.core.Ad
import ads.core.AdManager
import ads.core.AdRequest
import ads.core.AdShowCallback
import ads.core.TrackManager
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.base.custom.AdError
import com.base.custom.BaseAd
import com.lanvelia.global.util.LogUtil as LogUtils
import com.lanvelia.utils.SizeUtils as ScreenUtils
import com.dalnora.AdEventListener
import com.dalnora.DomesticCode
import com.dalnora.R
import com.dalnora.app.AppConfig
import com.dalnora.manager.ark.ArkLoader
import com.dalnora.manager.ark.ArkResult
import com.dalnora.manager.config.ConfigManager
import com.dalnora.model.ad.AdConfig
import com.dalnora.model.ad.formats.AdFormatManager
import com.dalnora.model.ad.formats.AdSceneDefaults
import lib.core.stat.EventTracker as AnalysisCenter
import com.dalnora.model.analysis.AnalysisHelper
import com.dalnora.model.analysis.AnalysisKey
import lib.core.stat.EventParam as TrackParam
import java.util.Timer
import java.util.TimerTask

/**
 * Subclasses must implement onAdFinished and may override runAction, createBannerView and
 * isNoDisplayAd. The flag fields are read on the timer thread and written on UI and callback
 * threads, and only finishSplash is synchronized.
 */
abstract class SplashActivity : Activity() {
    private var adListener: AdEventListener? = null

    /**
     * Holds the ad delivered by AdFormatManager.loadAd; selectAd weighs it against whatever
     * AdManager holds for adUnitId.
     */
    private var cachedAd: Ad? = null

    /**
     * 开屏广告加载开始时间
     */
    private var startTime = 0L

    /**
     * 转圈动画结束时间,用于加载超时判断
     */
    private var loadStartTime = 0L

    /**
     * 开屏广告显示开始时间
     */
    private var showStartTime = 0L

    /**
     * 是否已执行开屏结束
     */
    private var nextDone = false

    /**
     * 广告是否在展示中
     */
    private var adPlaying = false

    /**
     * 广告是否已经展示
     */
    private var adShown = false

    /**
     * 转圈动画是否展示完成
     */
    private var dialogShowFinished = false

    /**
     * 转圈动画是否正在展示中
     */
    private var dialogShowing = false

    /**
     * 是否等待开屏结束
     */
    private var waitingNext = false

    /**
     * 开屏结束时传递的参数2
     */
    private var pendingInfo: String? = null

    /**
     * 开屏结束时传递的参数1
     */
    private var pendingSuccess = false

    /**
     * activity is resumed
     */
    private var resumed = false

    /**
     * 是否为特殊广告源,关闭与onResume需特殊处理
     */
    private var specialAdSource = false

    /**
     * Set in onStop and never cleared. Once true, onResume treats a return as the end of a
     * non-special ad, and the show timeout no longer applies.
     */
    private var stopped = false

    /**
     * Runs pollTask every second from onCreate; finishSplash or onDestroy cancels and nulls it,
     * whichever runs first.
     */
    private var dialogTimer: Timer? = null

    /**
     * Set from ConfigManager.getUnitId for the sub scene; it keys the ArkLoader lookup, the
     * tracking calls and the ad request.
     */
    private var adPosition: String? = null

    /**
     * Taken from the SPLASH_TYPE intent extra, or AdSceneDefaults when the extra is absent.
     */
    private var adSubSceneType: String? = null

    /**
     * Assigned only from the ArkLoader result; until then playAd and showAd fail with
     * INTERNAL_ERROR.
     */
    private var adUnitId: String? = null

    /**
     * Public and defaulting to AD_TYPE_OPEN; it is sent with the tracking calls in showAd, while
     * selectAd always uses AD_TYPE_OPEN.
     */
    var adSceneType = AD_TYPE_OPEN

    private var adContainer: FrameLayout? = null

    /**
     * 轮训超时回调
     */
    private val pollTask: TimerTask = object : TimerTask() {
        // Runs on the timer thread. The three checks are independent, so one tick can both start
        // the dialog phase and fire a timeout.
        override fun run() {
            // With startTime set in onCreate and ticks at 0, 1000, 2000 ms and so on, the first
            // tick past 2000 ms is normally the one near 3 s.
            if (!adPlaying && startTime != 0L && System.currentTimeMillis() - startTime > 1000 * 2) {
                // dialogShowing blocks a second posting while the UI action is pending;
                // dialogShowFinished keeps this phase to a single run.
                if (!dialogShowing && !dialogShowFinished) {
                    dialogShowing = true
                    // 2秒后开始计时广告加载
                    LogUtils.d("dialog start")
                    // The state changes run on the UI thread through runAction, so a subclass can
                    // wrap or defer the end of the dialog phase.
                    runOnUiThread {
                        runAction {
                            dialogShowing = false
                            dialogShowFinished = true
                            loadStartTime = System.currentTimeMillis()
                            LogUtils.d("dialog finished")
                            // playAd returns early while dialogShowing is true, so an ad that
                            // became ready during the dialog phase is shown here.
                            if (null != selectAd()) {
                                playAd()
                            }
                            // A finishSplash call that arrived before this point was parked; it is
                            // replayed now that dialogShowFinished lets it through.
                            if (waitingNext) {
                                finishSplash(pendingSuccess, pendingInfo)
                            }
                        }
                    }
                }
            }
            // loadStartTime stays zero until the dialog phase ends, so this limit counts from
            // there. With the phase ending near 3 s, the load failure fires on the tick near 9 s.
            if (!adPlaying && loadStartTime != 0L && System.currentTimeMillis() - loadStartTime > 1000 * 5) {
                // 5秒加载超时
                showFailure("load timeOut:" + 1000 * 5)
            }
            // Skipped once the ad has made its impression, and once the activity has stopped,
            // because the ad may have moved to another screen and is still in progress.
            if (adPlaying && !adShown && !stopped && showStartTime != 0L && System.currentTimeMillis() - showStartTime > 1000 * 3) {
                // 广告展示后3秒未展示,超时
                showFailure("show timeOut:" + 1000 * 3)
            }
        }
    }

    /**
     * Shows the ad chosen by selectAd inside adContainer. It is called from showAd, from the load
     * callback and from the dialog action. During the dialog phase it returns without effect,
     * because the timer's action calls it again afterwards.
     */
    private fun playAd() {
        if (adPosition == null || adSubSceneType == null || adUnitId == null || adContainer == null) {
            showFailure(AdError.INTERNAL_ERROR.errorMsg)
            return
        }
        if (dialogShowing) {
            return
        }
        var ad: Ad? = selectAd()
        if (null != ad) {
            val request = AdRequest.Builder()
                .setSkipFlag(nextDone)
                .setContainer(adContainer)
                .setPosition(adPosition)
                .setSubScene(adSubSceneType)
                .build()
            // Setting adPlaying ends the load timeout and starts the 3-second show timeout.
            adPlaying = true
            showStartTime = System.currentTimeMillis()
            ad.show(this, request, createAdListener())
        } else {
            showFailure(AdError.INTERNAL_ERROR.errorMsg)
        }
    }

    /**
     * Runs once ArkLoader supplies adUnitId, with the ad AdManager already held for that id, or
     * null if it held none.
     */
    private fun showAd(ad: Ad?) {
        if (adPosition == null || adSubSceneType == null || adUnitId == null) {
            showFailure(AdError.INTERNAL_ERROR.errorMsg)
            return
        }
        AnalysisHelper.getInstance().trackAd(
            adPosition, adSubSceneType, adUnitId, adSceneType,
            null, false, false, false
        )
        // A subclass can suppress the ad this way; the cancel is tracked, and the splash ends as a
        // failure.
        if (isNoDisplayAd) {
            val failedMessage = AdError.AD_CANCEL.errorMsg
            TrackManager.getInstance().tracker.trackFailure(
                adPosition, adSubSceneType, adUnitId,
                adSceneType, null, failedMessage, false,
                false, false, false
            )
            showFailure("isNoDisplayAd:true")
        } else {
            if (ad == null) {
                // The lambda's ad shadows the parameter. On success it is stored in cachedAd so
                // selectAd can return it even when AdManager holds nothing for adUnitId.
                AdFormatManager.loadAd(this, adPosition!!, adSubSceneType!!, adUnitId!!) { success, msg, ad ->
                    if (success) {
                        cachedAd = ad
                        playAd()
                    } else {
                        // A null message becomes an empty string so the completion report still
                        // carries a value.
                        showFailure(msg ?: "")
                    }
                }
            } else {
                LogUtils.d("load from cache,adUnitId = $adUnitId")
                // A cached ad is shown only when its unitId equals adUnitId; otherwise it is
                // reported as a failure.
                if (adUnitId != ad.unitId) {
                    val failedMessage =
                        String.format("The on-screen scene doesn't show %s", ad.unitId)
                    TrackManager.getInstance().tracker.trackFailure(
                        adPosition, adSubSceneType, adUnitId,
                        adSceneType, null, failedMessage, false,
                        false, false, false
                    )
                    showFailure(failedMessage)
                } else {
                    playAd()
                }
            }
        }
    }

    /**
     * Every failure path funnels here; the message becomes the info field of the completion
     * report.
     */
    private fun showFailure(msg: String?) {
        LogUtils.d("disPlayFailure：$msg")
        finishSplash(false, msg)
    }

    /**
     * The default runs the action at once on the calling UI thread.
     */
    open fun runAction(action: () -> Unit) {
        action()
    }

    /**
     * Synchronized because the timer thread, through showFailure, and UI callbacks can both reach
     * it. nextDone lets it complete only once. Before the dialog phase finishes and while no ad
     * plays, it stores the first outcome and drops later ones. Example: a config failure at 100 ms
     * is held until the dialog phase ends near 3 s.
     */
    @Synchronized
    private fun finishSplash(success: Boolean, info: String?) {
        if (nextDone) {
            return
        }
        if (!dialogShowFinished && !adPlaying) {
            // Only the first deferred outcome is stored; a later success cannot overwrite an
            // earlier failure, and the reverse holds too.
            if (!waitingNext) {
                LogUtils.d("wait, isDialogShowFinished = $dialogShowFinished, isPlayIng = $adPlaying")
                waitingNext = true
                pendingInfo = info
                pendingSuccess = success
            }
            return
        }
        // Set before the timer is cancelled, so a timeout from a tick already running returns at
        // the guard.
        nextDone = true
        if (null != dialogTimer) {
            dialogTimer!!.cancel()
        }
        dialogTimer = null

        LogUtils.d("next")

        AnalysisCenter.report(
            "开屏广告_完成",
            TrackParam(AnalysisKey.TYPE.value, adSubSceneType),
            TrackParam(AnalysisKey.STATUS.value, if (success) "成功" else "失败"),
            TrackParam(AnalysisKey.INFO_VALUE.value, info),
            TrackParam(AnalysisKey.SOURCE.value, if (AdFormatManager.isFrontend) "前台" else "后台"),
            TrackParam(AnalysisKey.REWARD_VALUE.value, if (AdFormatManager.isBackup) "兜底" else "瀑布流")
        )

        // Posted to the UI thread because this method can run on the timer thread; onAdFinished
        // runs before finish.
        runOnUiThread {
            onAdFinished()
            finish()
        }
    }

    /**
     * Called on the UI thread when the splash ends, whether it succeeded or failed, just before
     * the activity finishes.
     */
    abstract fun onAdFinished()

    /**
     * Compares adSource with two fixed identifiers. A match changes how dismissal and onResume end
     * the splash.
     */
    private fun isSpecialAdSource(ad: BaseAd): Boolean {
        return ("PS202002240013" == ad.adSource
                || "PS202103090001" == ad.adSource)
    }

    /**
     * 在缓存广告与当前加载的广告之间选择要展示的广告,优先选择配置的广告
     */
    private fun selectAd(): Ad? {
        // The preferred id is always looked up for AD_TYPE_OPEN, not for adSceneType.
        val preferredAdId = AdConfig.getPreferredAdId(AD_TYPE_OPEN)
        val ad = AdManager.getInstance().getAd(adUnitId)
        if (ad != null && cachedAd == null) {
            return ad
        }
        if (ad == null) {
            val cached = cachedAd
            if (cached != null) {
                return cached
            }
        }
        // With both ads present the preferred id decides; if neither matches, AdManager's ad is
        // returned.
        if (ad != null && cachedAd != null) {
            if (ad.adId == preferredAdId) {
                return ad
            }
            if (cachedAd!!.adId == preferredAdId) {
                return cachedAd
            }
            return ad
        }
        // Reached only when both AdManager's ad and cachedAd are null.
        return null
    }

    /**
     * startTime and the timer start before any early return, so even a shielded or misconfigured
     * launch waits for the dialog phase before finishSplash completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.get(this).init(true)
        setContentView(R.layout.sdk_activity_splash)
        adContainer = findViewById(R.id.ad_container)
        startTime = System.currentTimeMillis()
        dialogTimer = Timer()
        // The first tick runs at 0 ms and the rest every 1000 ms. A TimerTask can be scheduled
        // only once, so this call must not repeat for the same activity.
        dialogTimer!!.schedule(pollTask, 0, 1000)
        adSubSceneType = intent.getStringExtra(SPLASH_TYPE)
            ?: AdSceneDefaults.defaultSubSceneType()

        AnalysisCenter.report(
            "开屏广告_创建",
            TrackParam(AnalysisKey.TYPE.value, adSubSceneType),
            TrackParam(AnalysisKey.SOURCE.value, if (AdFormatManager.isFrontend) "前台" else "后台"),
            TrackParam(AnalysisKey.REWARD_VALUE.value, if (AdFormatManager.isBackup) "兜底" else "瀑布流")
        )

        if (DomesticCode.getInstance().isShielded) {
            showFailure("isShieldAd:true")
            return
        }

        adPosition = ConfigManager.getUnitId(adSubSceneType)
        // A null or empty position ends the splash with ConfigManager's message for this sub
        // scene.
        if (TextUtils.isEmpty(adPosition)) {
            val errorMsg = ConfigManager.getErrorMessage(adSubSceneType)
            LogUtils.e(errorMsg)
            showFailure(errorMsg)
            return
        }

        // A null or empty result fails the splash; otherwise its unitId selects the ad.
        ArkLoader.load(adPosition) { result: ArkResult? ->
            if (result == null || result.isEmpty) {
                val msg = ConfigManager.getFailureMessage(adPosition, adSubSceneType)
                LogUtils.e(msg)
                showFailure(msg)
            } else {
                val current = AdManager.getInstance().getAd(result.unitId)
                // The unitId from the result is the key under which AdManager holds a ready ad.
                adUnitId = result.unitId
                showAd(current)
            }
        }
    }

    /**
     * Stops the poll task when the activity is destroyed before finishSplash ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != dialogTimer) {
            dialogTimer!!.cancel()
        }
        dialogTimer = null
    }

    /**
     * Returns true for Home and Back to consume them; every other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Reapplied on every focus gain, so the immersive layout returns after the window loses focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val flag = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        if (hasFocus) {
            window.decorView.systemUiVisibility = flag
        }
    }

    /**
     * Builds a fresh callback for each show. Dismissal, show failure and impression drive the
     * finish logic; the other callbacks only forward to adListener.
     */
    private fun createAdListener(): AdShowCallback {
        return object : AdShowCallback() {
            override fun onDismissed(ad: Ad?) {
                if (adListener != null) {
                    adListener!!.onAdClosed(adPosition, false, ad)
                }
                // For a special source dismissed while the activity is not resumed, this only sets
                // resumed, and the next onResume finishes the splash. Otherwise dismissal finishes
                // it at once as a success.
                specialAdSource = isSpecialAdSource(ad as BaseAd)
                if (specialAdSource && !resumed) {
                    resumed = true
                } else {
                    onPlaySuccess()
                }
            }

            override fun onShowFailure(ad: Ad?, msg: String?) {
                if (adListener != null) {
                    adListener!!.onAdShowFailure(adPosition, ad)
                }
                showFailure(msg)
            }

            override fun onClicked(ad: Ad?) {
                if (adListener != null) {
                    adListener!!.onAdClicked(adPosition, ad)
                }
            }

            override fun onRewarded(ad: Ad?) {
            }

            /**
             * Fires when showing starts, before the impression; onAdReady adds the optional
             * banner.
             */
            override fun onShowing(ad: Ad?) {
                super.onShowing(ad)
                if (adListener != null) {
                    adListener!!.onShowing(adPosition, ad)
                }
                val waitFinish = 5000L
                val time = System.currentTimeMillis() - startTime
                LogUtils.d(
                    "开屏展示中...,用时：" + (waitFinish - if (time > waitFinish) 0L else waitFinish - time)
                )
                onAdReady()
            }

            /**
             * adShown ends the 3-second show timeout, and recordImpression stores the impression
             * under the ad's unitId.
             */
            override fun onImpression(ad: Ad) {
                if (adListener != null) {
                    adListener!!.onAdShow(adPosition, ad)
                }
                AdConfig.recordImpression(this@SplashActivity, ad.unitId)
                // Also set at impression, so an onResume that follows the ad already knows the
                // source.
                specialAdSource = isSpecialAdSource(ad as BaseAd)
                adShown = true

                AnalysisCenter.report(
                    "开屏广告_展示",
                    TrackParam(AnalysisKey.TYPE.value, adSubSceneType),
                    TrackParam(AnalysisKey.SOURCE.value, if (AdFormatManager.isFrontend) "前台" else "后台"),
                    TrackParam(AnalysisKey.REWARD_VALUE.value, if (AdFormatManager.isBackup) "兜底" else "瀑布流")
                )
            }
        }
    }

    /**
     * A non-null view is placed in bottom_container when the ad starts showing.
     */
    protected open fun createBannerView(): View? {
        return null
    }

    /**
     * When a subclass returns true, showAd skips the ad and ends the splash as a failure.
     */
    protected open val isNoDisplayAd: Boolean
        get() = false

    /**
     * The success path from dismissal or onResume; finishSplash's once-only guard still applies.
     */
    private fun onPlaySuccess() {
        LogUtils.d("playSuccess")
        finishSplash(true, null)
    }

    private fun onAdReady() {
        AnalysisCenter.report(
            "开屏广告_准备",
            TrackParam(AnalysisKey.TYPE.value, adSubSceneType),
            TrackParam(AnalysisKey.SOURCE.value, if (AdFormatManager.isFrontend) "前台" else "后台"),
            TrackParam(AnalysisKey.REWARD_VALUE.value, if (AdFormatManager.isBackup) "兜底" else "瀑布流")
        )

        val bannerView = createBannerView()
        if (bannerView != null) {
            val bottomContainer = findViewById<FrameLayout>(R.id.bottom_container)
            bottomContainer.visibility = View.VISIBLE
            bottomContainer.addView(bannerView)
            val bannerParams = bannerView.layoutParams as FrameLayout.LayoutParams
            // Caps the banner at a quarter of the height from ScreenUtils. On a 2400-px screen,
            // 2400 × 2.5 / 10 = 600, so a 700-px banner becomes 600 px.
            val maxHeight = (ScreenUtils.getHeight(this) * 2.5f / 10f).toInt()
            // The cap only shrinks. MATCH_PARENT and WRAP_CONTENT are negative constants, so those
            // heights stay as they are.
            if (bannerParams.height > maxHeight) {
                bannerParams.height = maxHeight
                bannerView.layoutParams = bannerParams
            }
        }
    }

    /**
     * Clearing resumed lets a special-source dismissal that happens while paused defer its finish
     * to onResume.
     */
    override fun onPause() {
        super.onPause()
        LogUtils.d("onPause")
        resumed = false
    }

    /**
     * For a special source, it finishes only when onDismissed has already set resumed. For other
     * ads, any resume after onStop counts as the ad completing. resumed is set last, so the checks
     * see the value from before this resume.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume")
        if (specialAdSource) {
            if (resumed) {
                LogUtils.d("onResume next")
                onPlaySuccess()
            }
        } else if (stopped) {
            onPlaySuccess()
        }
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d("onStop")
        stopped = true
    }

    companion object {
        const val AD_TYPE_OPEN = "open"
        /**
         * The intent extra key a caller uses to choose the sub scene type.
         */
        const val SPLASH_TYPE = "ad_sub_scene_type"
    }
}
