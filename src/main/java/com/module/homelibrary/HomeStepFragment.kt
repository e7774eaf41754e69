package com.module.homelibrary

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.gold.shell.AdIdProvider
import com.gold.shell.AdPosition
import com.gold.shell.AdScene
import com.gold.shell.AdSlotConfig
import com.google.gson.Gson
import com.lanvelia.ad.AdManager
import com.lanvelia.ad.AdSwitch
import com.lanvelia.ad.AdSwitchKey
import com.lanvelia.balance.BalanceData
import com.lanvelia.balance.BalanceHelper
import com.lanvelia.balance.BalanceManager
import com.lanvelia.balance.BalancePresenter
import com.lanvelia.balance.BalancePresenterImpl
import com.lanvelia.balance.BalanceView
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.Step
import com.lanvelia.data.Task
import com.lanvelia.event.OpenGameEvent
import com.lanvelia.global.GlideApp
import com.lanvelia.global.HomeShowEvent
import lib.core.launch.LaunchTracker
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.global.config.BroadcastAction
import lib.core.stat.EventTracker as LeaveStatManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.LogUtil
import com.lanvelia.global.util.NetworkUtils as NetworkUtil
import com.lanvelia.global.util.PermissionUtils as PermissionUtil
import com.lanvelia.utils.SizeUtils as ScreenUtils
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.global.util.ToastUtils as ToastHelper
import com.lanvelia.global.util.http.UserConfig
import lib.core.activation.ActivationReporter
import com.lanvelia.manager.AdAction
import com.lanvelia.manager.AdPlatform
import com.lanvelia.manager.AdRefreshManager
import com.lanvelia.manager.AdReportManager
import com.lanvelia.manager.WarmTipManager
import com.lanvelia.newuser.NewUserDialog
import com.lanvelia.out.StepReceiver
import com.lanvelia.rain.RainConfigEvent
import com.lanvelia.rain.RainManager
import com.lanvelia.sign.SignDialog
import com.lanvelia.sign.SignManager
import com.lanvelia.sign.SignStatus
import com.lanvelia.splash.SplashAdLoader
import lib.core.stat.EventTracker as StatManager
import lib.core.stat.EventParam as StatParam
import lib.core.stat.EventTracker as StatReporter
import com.lanvelia.step.StepPresenter
import com.lanvelia.step.StepPresenterImpl
import com.lanvelia.step.StepView
import com.lanvelia.task.BoxTimer
import com.lanvelia.task.CoinViewClickEvent
import com.lanvelia.task.GuideManager
import com.lanvelia.task.GuideStep
import com.lanvelia.task.OpenTurntableEvent
import com.lanvelia.task.RewardDialogHelper
import com.lanvelia.task.TaskStateManager
import com.lanvelia.uploadsteps.UploadStepsPresenter
import com.lanvelia.uploadsteps.UploadStepsPresenterImpl
import com.lanvelia.uploadsteps.UploadStepsView
import com.lanvelia.utils.MainThreadHelper as AsyncExecutor
import com.lanvelia.global.util.TimeUtil as DateHelper
import com.lanvelia.utils.FrequencyLimiter
import com.lanvelia.utils.ViewUtils
import com.lanvelia.view.BroadcastBanner
import com.lanvelia.view.CoinTextSwitch
import com.lanvelia.view.MainStepView
import com.lanvelia.view.NormalGoldRewardDialog
import com.lanvelia.view.SignGoldRewardDialog
import com.mediamain.android.view.FoxCustomerTm
import com.mediamain.android.view.interfaces.FoxNsTmListener
import com.mediamain.android.view.video.bean.FoxResponseBean
import com.module.fzztlibrary.FzztHelper
import com.module.gamevaluelibrary.GameCodeConfig
import com.module.gamevaluelibrary.GamePresenter
import com.module.gamevaluelibrary.GamePresenterImpl
import com.module.gamevaluelibrary.GameValueView
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.GameOtherConfig
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.TaskGameCode
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import com.module.gamevaluelibrary.invite.InvitePresenter
import com.module.gamevaluelibrary.invite.InvitePresenterImpl
import com.module.gamevaluelibrary.invite.InviteView
import com.module.homelibrary.dialog.InviteCodeDialog
import com.module.homelibrary.recyclerview.adapter.GameListAdapter
import com.module.homelibrary.recyclerview.data.GameItem
import com.module.homelibrary.utils.PermissionGuide
import com.module.homelibrary.utils.RandomAwardTimer
import com.module.library.adapter.AdapterCallback
import lib.module.app.route.RouteNavigator as RouterHelper
import com.module.library.utils.ClipboardUtil
import com.lanvelia.utils.ChannelUtil as DensityUtil
import com.module.library.utils.EventBusUtil
import com.lanvelia.global.util.ToastUtils as ToastUtil
import com.module.wallpaper.StaticWallpaper
import kotlinx.android.synthetic.main.fragment_home_step.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered with ARouter under this route path. It implements the click listener and the upload,
 * game and invite view callbacks, so those presenters call back into it directly, and it also
 * listens to the random-award timer ticks.
 */
@Route(path = "/home/home/HomeStepFragment")
class HomeStepFragment : BasicFragment(), View.OnClickListener, UploadStepsView, GameValueView, InviteView,
    RandomAwardTimer.OnTickListener, AdapterCallback {

    // ── BasicFragment 生命周期 ────────────────────────────────────
    override fun getLayoutId(): Int? = R.layout.fragment_home_step

    /**
     * One-time setup that needs no result from initView: authorization, presenters, the broadcast
     * receiver, timer listeners, the local step baseline, the invite image pulse, the rain entry
     * click and the first activation report.
     */
    override fun initData() {
        // The authorization callback counts toward newUserRequestCount. The red packet pops up on
        // its own only once that count reaches 2, for example after authorization plus a loaded
        // new-user config.
        activity?.let { localAct ->
            PermissionGuide.getInstance().requestAuthorization(localAct, object : PermissionGuide.Callback {
                override fun onAuthorized() {
                    LogUtil.info(logTag, "授权回调")
                    newUserRequestCount++
                    checkNewUserRedPacket()
                }
            })
        }
        // 限时宝箱点击
        mainHeaderView?.setOnBoxClickListener(View.OnClickListener {
            showTaskDialog()
            StatManager.getInstance().track("限时宝箱_点击", "")
        })
        // Each presenter is built with its view, but the instances are not kept here.
        // stepPresenter, balancePresenter, gamePresenter and invitePresenter are filled only
        // through the setPresenter callbacks, so the null-safe calls on them do nothing until
        // then.
        StepPresenterImpl(stepListener)
        BalancePresenterImpl(balanceListener)
        UploadStepsPresenterImpl(this)
        GamePresenterImpl(this)
        InvitePresenterImpl(this)
        registerBroadcastReceiver()
        // Retry from the offline layout: switches to the loading view and reruns the splash-ad
        // path, whose onComplete calls refreshSignAndTasks to reload the game data.
        refresh.setOnClickListener {
            net_work_layout.visibility = View.GONE
            loading_view.visibility = View.VISIBLE
            showSplashAd()
        }
        registerListeners()
        // 上传步数的日期不是今天时，本地计步基线清零
        val uploadTime = SpManager.getInstance().get("key_upload_step_time", 0L)
        val today = DateHelper.getTodayStart()
        localSteps = SpManager.getInstance().get("key_local_steps", 0)
        // The comparison is exact, so the stored time must equal getTodayStart() to the
        // millisecond. A missing key reads as 0 and also resets the baseline.
        if (uploadTime != today) {
            localSteps = 0
        }
        inviteFriendIv.visibility = View.GONE
        inviteFriendIvAb.visibility = View.GONE
        val inviteFriendImage: ImageView = inviteFriendIvAb
        scratchCardIv.visibility = View.GONE
        GlideApp.with(requireActivity()).load("https://apk.app-host.example/source/invite/home_pic_invite.png").into(inviteFriendImage)
        // post() waits until the invite image is attached and laid out, then builds the pulse and
        // hold animators and starts the loop.
        inviteFriendImage.post {
            initPulseAnimators(inviteFriendImage)
            pulseAnimator?.start()
        }
        // A null rain config means the data has not loaded yet, so only a toast is shown.
        // Otherwise a countdown at or below zero opens the chat screen and a running countdown
        // opens the rule screen.
        rain_enter.setOnClickListener {
            if (RainManager.getConfig() == null) {
                ToastHelper.show(activity, "网络开小差了，稍等一下~")
                return@setOnClickListener
            }
            if (rainCountdownSeconds <= 0) {
                RouterHelper.open("/rainModule/rainModule/RainChatActivity")
            } else {
                RouterHelper.open("/rainModule/rainModule/RainRuleActivity")
            }
        }
        // With false, invite state is refreshed only when the clipboard does not hold a tagged
        // invite code; refreshSignAndTasks makes the opposite check with true.
        checkInviteCodeState(false)

        // 首次启动且尚未上报激活类型 1 时上报
        val launchCount = SpManager.getInstance().get("key_app_launch_count", 0)
        val activated = SpManager.getInstance().get("key_activated_type_1", false)
        // Reports activation type 1 only while the stored launch count is 0 or 1 and the type-1
        // flag is unset; the flag is only read here.
        if (launchCount <= 1 && !activated) {
            ActivationReporter.report(1)
        }
    }

    /**
     * Builds the view-bound pieces: the status-bar spacer, the online or offline layout, click
     * wiring, the step view and its listener, the withdrawal hint, the balance observer and the
     * task list.
     */
    override fun initView() {
        LaunchTracker.mark(LaunchTracker.Stage.SPLASH_MAIN)
        val signView: CoinTextSwitch? = to_sign_text
        signView?.let { ViewUtils.showOrHide(it, false) }
        broadcastBanner = BroadcastBanner(broadcast_view)
        // Sizes the StateBar spacer to the status bar height so the page content starts below it.
        val stateBarParams: ViewGroup.LayoutParams = StateBar.layoutParams
        stateBarParams.height = ScreenUtils.getStatusBarHeight()
        StateBar.layoutParams = stateBarParams
        // A second GamePresenterImpl bound to a view whose callbacks are all empty, so its results
        // are dropped and it never fills gamePresenter.
        GamePresenterImpl(object : GameValueView {
            override fun setPresenter(mPresenter: GamePresenter) {}
            override fun onGameStartSuccess(gameCode: String, mGameValueResult: GameValueResult) {}
            override fun onGameAwardSuccess(gameCode: String, mGameValueResult: GameValueResult) {}
            override fun onGameReportSuccess(gameCode: String, mGameValueResult: GameValueResult) {}
            override fun onAdStateSuccess(gameCode: String) {}
            override fun onGameAwardFailure(gameCode: String, integer: Int?, s: String?) {}
            override fun onAdStateFailure(s: String?) {}
            override fun onGameStartFailure(s: String?) {}
        })
        // An empty listener keeps coinView clickable; onEvent(CoinViewClickEvent) calls
        // performClick on it.
        coinView.setOnClickListener {}
        mainHeaderView?.setCoinView(coinView)
        mainHeaderView?.setCoinImageView(coinImageView)
        // With a connection the loading view stays up until onGameStartSuccess or
        // onGameStartFailure hides it; without one the retry layout shows at once.
        if (NetworkUtil.isConnected()) {
            net_work_layout.visibility = View.GONE
            loading_view.visibility = View.VISIBLE
        } else {
            net_work_layout.visibility = View.VISIBLE
            loading_view.visibility = View.GONE
        }
        val builder = SpannableStringBuilder("早晚打卡领奖励!")
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF6314"))
        builder.setSpan(colorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        StatManager.getInstance().track("首页_展示", "30001")
        redPacketIv.setOnClickListener(this)
        scratchCardIv.setOnClickListener(this)
        to_sign_text?.setOnClickListener(this)
        inputInviteCodeIv.setOnClickListener(this)
        inviteFriendIv.setOnClickListener(this)
        inviteFriendIvAb.setOnClickListener(this)
        threeDayLoginIv.setOnClickListener(this)
        home_turntable.setOnClickListener(this)
        home_match.setOnClickListener(this)
        home_idiom.setOnClickListener(this)
        // The step view is created before setupStepListener attaches to it, and it is released in
        // onFragmentDestroy.
        mainStepView = MainStepView(activity)
        stepCountView = requireView().findViewById(R.id.step_count_text)
        stepReceiver = StepReceiver()
        setupStepListener()
        setupExchangeTipsView()
        activity?.let { reportUserBalance(it) }
        // The @Subscribe methods below receive events only between this registration and the
        // unregister in onDestroy.
        EventBusUtil.getDefault().register(this)
        EventBusUtil.getDefault().post(HomeShowEvent())
        updateRainEntry()
        // Initializes RainManager only when it holds no config yet; a later RainConfigEvent runs
        // updateRainEntry again.
        if (RainManager.getConfig() == null) {
            activity?.application?.let { RainManager.init(it) }
        }
        // The view is the lifecycle owner, so updates stop with the view that shows them.
        activity?.let { mAct ->
            BalanceManager.getBalanceLiveData().observe(viewLifecycleOwner, Observer<BalanceData> { userBalanceResponse ->
                coinBalance = userBalanceResponse.coin
                coinTextSwitch.setCoin(coinBalance)
                refreshExchangeTips()
                StatManager.getInstance().track("提现_提现入口_用户现金余额", "30060")
            })
        }
        setupAdAndGames()
        // The wallpaper entry starts hidden. requestWallpaperPermission and onActivityResult show
        // it only while this app's wallpaper is not the active one.
        ViewUtils.showOrHide(wallpaper_enter, false)
        wallpaper_enter.setOnClickListener(this)
        StatManager.getInstance().track("福利_展示", "")
    }

    /**
     * Stops the random-award timer and removes this listener. It also clears every pending
     * countdownTickHandler message, which stops both the rain ticker and the withdrawal-hint
     * refresh.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        mainStepView?.release()
        RandomAwardTimer.removeListener(this)
        RandomAwardTimer.stop()
        countdownTickHandler.removeCallbacksAndMessages(null)
        PermissionGuide.getInstance().release()
    }

    /**
     * Cancelling pulseAnimator or holdAnimator still delivers onAnimationEnd. The
     * isFragmentVisible check in those listeners is what stops the loop from restarting;
     * refreshHandler's pending banner restart is dropped as well.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        pulseAnimator?.cancel()
        holdAnimator?.cancel()
        broadcastBanner?.stop()
        refreshHandler.removeCallbacksAndMessages(null)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        recordHomeVisit()
        mainHeaderView?.post {
            mainHeaderView?.startStarAnimation()
        }
        // Example: a login 11 minutes ago (660000 ms, more than 600000) goes through the splash
        // ad, whose onComplete does the refresh. Within 10 minutes the refresh runs directly. A
        // missing time (0) always counts as older.
        if (System.currentTimeMillis() - SpManager.getInstance().get("key_login_succeed_time", 0L) > 10 * 60 * 1000) {
            if (ActivityUtil.isAlive(activity)) {
                showSplashAd()
            }
        } else {
            refreshSignAndTasks()
            LogUtil.info(logTag, "回到主界面——检查签到任务状态")
        }

        // Only records a stat while the box is still counting down; nothing is opened here.
        if (BoxTimer.getRemainingTime() > 0L) {
            StatManager.getInstance().track("宝箱_不可打开的宝箱_展示", "30046")
        }
        pulseAnimator?.start()
        broadcastBanner?.start()
        // Schedules one banner restart 120000 ms from now. refreshHandler does not post again, so
        // each resume gives exactly one delayed restart.
        refreshHandler.sendEmptyMessageDelayed(0, 2 * 60 * 1000L)
    }

    /**
     * Sends a leave report for each dialog whose shown flag is still set. Each flag is cleared by
     * its dialog's dismiss listener, so a dialog that was already closed reports nothing.
     */
    override fun onFragmentExit() {
        super.onFragmentExit()
        if (newUserDialogShown) {
            LeaveStatManager.report("新人红包-跳出")
        }
        if (inviteDialogShown) {
            LeaveStatManager.report("邀请码-跳出")
        }
        if (stepExchangeShown) {
            LeaveStatManager.report("步数兑换-跳出")
        }
        if (treasureShown) {
            LeaveStatManager.report("宝箱-跳出")
        }
        if (randomCoinShown) {
            LeaveStatManager.report("随机金币-领取-跳出")
        }
        if (boxCoinShown) {
            LeaveStatManager.report("宝箱金币-领取-跳出")
        }
        if (PermissionGuide.getInstance().isTipShowing() || WarmTipManager.getInstance().isShowing()) {
            LeaveStatManager.report("温馨提示-跳出")
        }
        if (PermissionGuide.getInstance().isNextStepShowing()) {
            LeaveStatManager.report("下一步-跳出")
        }
    }

    // ── 依赖 ──────────────────────────────────────────────────────
    private var gamePresenter: GamePresenter? = null
    private var mainStepView: MainStepView? = null

    /**
     * Both are built in initPulseAnimators, and each one starts the other when it ends.
     */
    var pulseAnimator: ValueAnimator? = null
    var holdAnimator: ValueAnimator? = null

    // ── 页面组件 ──────────────────────────────────────────────────
    private val coinView by lazy { requireView().findViewById<ViewGroup>(R.id.coin_view) }
    private val coinImageView by lazy { requireView().findViewById<ImageView>(R.id.coin_view_iv) }
    private val coinTextSwitch by lazy { requireView().findViewById<CoinTextSwitch>(R.id.coin_view_tv) }
    private val exchangeTextView by lazy { requireView().findViewById<TextView>(R.id.main_exchange) }
    /**
     * Holds the dialog most recently shown by the box, reward or sign flows, and a newer dialog
     * replaces it. onActivityResult forwards results to it by type, and onDestroy releases it when
     * it is a SignDialog.
     */
    private var dialog: Dialog? = null
    /**
     * The star view tapped last; onAdStateSuccess parses its tag as the rewardId.
     */
    private var rewardView: View? = null
    private var randomAwardLoaded = false
    private var broadcastBanner: BroadcastBanner? = null
    private var stepReceiver: StepReceiver? = null
    private var stepCountView: TextView? = null

    // ── 页面状态 ──────────────────────────────────────────────────
    private var adsControl: GameValueResult.AdsControl? = null
    private var otherConfig: GameOtherConfig? = null    // 新人红包等其它游戏配置
    private var coinBalance = 0
    private var cashAmount = 0f
    /**
     * Set from currentLevel in handleBoxResult and only stored here.
     */
    private var boxLevel: Int? = 0
    /**
     * 10 minutes in ms (600000). It is the fallback new-user countdown when the first amount type
     * gives no positive duration.
     */
    private val defaultCountdownMs = 10 * 60 * 1000
    private var countdownMs = defaultCountdownMs

    /**
     * Titles for ad entries in the task list. AdTitle's value equality lets the used-title set in
     * setupAdAndGames skip titles it has already used.
     */
    private val adTitles: List<AdTitle> = listOf(
        AdTitle("红包等你拿 ", "小小的红包来了 可提现"),
        AdTitle("每日领红包 ", "玩的越久奖励越多"),
        AdTitle("幸运砸金蛋 ", "红包大派送，提现秒到账"),
        AdTitle("天降红包 ", "红包大派送，提现秒到账"),
        AdTitle("领福利包 ", "幸运抽奖领福利")
    )

    // ── 任务列表 ──────────────────────────────────────────────────
    private val turntableEntry = GameItem("免费拿P40 pro", "集碎片，海量大奖等你来拿", iconRes = R.drawable.ic_user_award_turntable_flag)
    private val idiomEntry = GameItem("成语挑战赛", "用知识赚钱，理直气壮", iconRes = R.drawable.ic_user_award_monopoly)
    private val matchEntry = GameItem("参加步行挑战赛", "步数还能换钱", iconRes = R.drawable.ic_match)
    private val lotteryEntry = GameItem("拿100现金", "抽奖，高额大奖等你拿", iconRes = R.drawable.ic_lottery)
    private val scratchEntry = GameItem("刮刮卡", "抽奖，高额大奖等你拿", iconRes = R.drawable.ic_lottery)
    /**
     * Starts with three fixed entries. setupAdAndGames appends idiomEntry, then scratchEntry when
     * its switch is on, then one entry per received ad; onGameEntryClicked matches the fixed
     * entries by equality.
     */
    private val gameEntries: MutableList<GameItem> = mutableListOf(matchEntry, lotteryEntry, turntableEntry)
    private val taskIconBaseUrl = "https://apk.app-host.example/download/task-icons/"
    /**
     * Ten icon ids appended to taskIconBaseUrl. Each received ad gets a random id not used before,
     * until all ten are taken.
     */
    private val taskIconIds: List<String> = listOf(
        "20210114a001", "20210114a002", "20210114a003", "20210114a004", "20210114a005",
        "20210114a006", "20210114a007", "20210114a008", "20210114a009", "20210114a010"
    )

    /** 宝箱 / 随机金币 / 新人红包数据加载完成标志 */
    private var boxLoaded = false
    private var newUserLoaded = false
    /**
     * Bumped by the authorization callback, by a successful new-user load and by the specific
     * config-null start failure.
     */
    private var newUserRequestCount = 0   // 新人红包请求次数，少于 2 次时不自动弹出
    /** 弹窗展示中的标志，用于离开页面时上报 */
    private var newUserDialogShown = false
    private var inviteDialogShown = false
    private var stepExchangeShown = false
    private var treasureShown = false
    private var randomCoinShown = false
    private var boxCoinShown = false

    /** 是否首次加载，控制新人红包是否弹出 */
    private var firstLoad = true
    /**
     * Request code passed to startActivityForResult for the live-wallpaper picker and matched in
     * onActivityResult.
     */
    private val wallpaperRequestCode = 238

    /** 兑换提示状态 */
    private var withdrawAvailable = false
    /**
     * Set when a star is tapped and cleared by any award or ad-state result, so a second tap
     * before the first finishes is ignored.
     */
    private var adLoading = false           // 广告加载中标志
    private var stepProgress = 0            // MainStepView 回调的步数
    private var localSteps = 0              // 本地计步基线（跨天清零）
    private var todaySteps = 0              // 接口返回的今日步数
    private var displaySteps = 0            // 显示步数 = stepProgress - localSteps + todaySteps
    /**
     * Until the sensor has reported once, onStepResult shows the server count alone instead of
     * mixing in an unset sensor reading.
     */
    private var stepsReady = false          // MainStepView 是否已回调步数

    /**
     * Built with the Handler(Callback) constructor, so it runs on the looper of the thread that
     * creates the fragment. It restarts the banner only while the banner view and the activity are
     * alive, and returning false lets default handling continue.
     */
    private val refreshHandler = Handler { _ ->
        if (broadcast_view != null && ActivityUtil.isAlive(mActivity)) {
            broadcastBanner?.start()
        }
        return@Handler false
    }

    /**
     * Passes the box timer's remaining time to the header's progress display. It is added in
     * registerListeners.
     */
    private val boxProgressListener: BoxTimer.OnProgressListener = object : BoxTimer.OnProgressListener {
        override fun onProgress(remaining: Long) {
            mainHeaderView?.setBoxProgress(remaining)
        }
    }

    /**
     * After a sign-in update, fires the rate-limited wallpaper stat and reloads the balance, which
     * comes back through the LiveData observer in initView.
     */
    private var signUpdateListener: SignDialog.OnUpdateListener = object : SignDialog.OnUpdateListener {
        override fun onUpdate() {
            reportWallpaperEvent()
            BalanceManager.refresh()
        }
    }

    /** 现金余额监听回调 */
    private val balanceListener: BalanceView = object : BalanceView {
        override fun setPresenter(presenter: BalancePresenter?) {
            balancePresenter = presenter
        }

        override fun onWithdrawResult(result: RequestWithdrawResult) {
            // 提现结果回调，无需处理
        }

        // Only the first item sets withdrawAvailable and the countdown; the cash figure is the
        // largest amount in the list. Example: amounts 0.3, 1.0 and 0.5 with a first duration of
        // 300 give cashAmount 1.0 and countdownMs 300000. A null or empty list gives cashAmount 0
        // and leaves countdownMs unchanged.
        override fun onAmountTypes(list: List<AmountType>?) {
            var maxCash = 0.0
            list?.forEachIndexed { index, item ->
                if (index == 0) {
                    maxCash = item.amount
                    // A fewFlag of 1 marks withdrawal as not yet available, which sends
                    // refreshExchangeTips to its new-user countdown branch.
                    withdrawAvailable = item.fewFlag != 1
                    countdownMs = item.duration * 1000
                }
                maxCash = maxCash.coerceAtLeast(item.amount)
            }
            cashAmount = maxCash.toFloat()
            // A zero or negative duration falls back to the 10-minute default.
            if (countdownMs <= 0) {
                countdownMs = defaultCountdownMs
            }
            refreshExchangeTips()
        }
    }

    private var balancePresenter: BalancePresenter? = null
    private var stepPresenter: StepPresenter? = null
    private var invitePresenter: InvitePresenter? = null

    /** 步数监听回调 */
    private val stepListener: StepView = object : StepView {
        override fun setPresenter(presenter: StepPresenter?) {
            stepPresenter = presenter
        }

        // Example: sensor stepProgress 1200, baseline localSteps 1000 and server todaySteps 3000
        // show 3200. Before the sensor reports, 3000 is shown; a null step changes nothing.
        override fun onStepResult(step: Step?) {
            LogUtil.print(logTag, "step=$step")
            step?.let {
                val remoteSteps = it.todaySteps
                // The server count goes to the StepReceiver before the local fields are updated.
                stepReceiver?.onStepChanged(remoteSteps)
                todaySteps = remoteSteps
                displaySteps = if (stepsReady) (stepProgress - localSteps + todaySteps) else todaySteps
                stepCountView?.text = displaySteps.toString()
            }
        }
    }

    /** 兑换提示刷新的消息 ID */
    val exchangeTipId = 9574
    /** 红包雨倒计时的消息 ID */
    val countdownTickId = 3489
    /**
     * True only in the states where the hint offers a real withdrawal. The hint's click opens the
     * exchange screen only while this is true.
     */
    private var exchangeTipActive = false

    /** 是否为本次进程内首次进入首页 */
    private var firstHomeVisit = true

    /**
     * The body runs once per fragment instance and writes the current time as the last home-page
     * visit.
     */
    private fun recordHomeVisit() {
        if (firstHomeVisit) {
            val homeLastTime = SpManager.getInstance().get("key_last_time_in_home_page", 0L)
            TimeUtil.isToday(homeLastTime)
            SpManager.getInstance().put("key_last_time_in_home_page", System.currentTimeMillis())
            firstHomeVisit = false
        }
    }

    override fun onLoadInviteInfoFailure(s: String?) {
        LogUtil.info(logTag, "onLoadInviteInfoFailure : $s")
    }

    // ── 分区：注册 ──────────────────────────────────────────────

    /**
     * 注册宝箱倒计时和随机金币倒计时监听
     */
    private fun registerListeners() {
        // The random-award listener added here is removed in onFragmentDestroy.
        BoxTimer.addListener(boxProgressListener)
        RandomAwardTimer.addListener(this)
    }

    override fun onLoadInviteInfoSuccess(mUserInviteInfoResult: UserInviteInfoResult) {
    }

    // ── 分区：邀请码 ──────────────────────────────────────────────

    override fun onInputInviteCodeSuccess(mInviteCodeResult: InviteCodeResult) {
        // After a code is accepted, re-queries the invite state with the invite game code.
        ToastUtil.show("填写邀请码成功")
        invitePresenter?.refreshInviteState(GameCodeConfig.getInviteCode())
    }

    override fun setPresenter(mPresenter: InvitePresenter) {
        invitePresenter = mPresenter
    }

    override fun setPresenter(mPresenter: GamePresenter) {
        gamePresenter = mPresenter
    }

    override fun setPresenter(mPresenter: UploadStepsPresenter) {
    }

    // ── 分区：游戏数据回调 ──────────────────────────────────────────

    override fun onGameStartSuccess(gameCode: String, mGameValueResult: GameValueResult) {

        // 如果fragment被drop，则return，不执行下面操作
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        // Any successful start hides both the loading and the offline layouts.
        loading_view?.visibility = View.GONE
        net_work_layout?.visibility = View.GONE

        // Routes by game code. The box, random-award and new-user branches set their loaded flags,
        // so refreshSignAndTasks does not start those codes again.
        if (gameCode == GameCodeConfig.getOpenBox()) {
            // 宝箱
            boxLoaded = true
            handleBoxResult(mGameValueResult)
        } else if (gameCode == GameCodeConfig.getRandomAward()) {
            // 随机金币
            randomAwardLoaded = true
            adsControl = mGameValueResult.data?.ads?.actual
            handleRandomAwardResult(mGameValueResult)
        } else if (gameCode == GameCodeConfig.getNewUser()) {
            // 新人红包
            LogUtil.info(logTag, "新人红包--数据获得成功")
            newUserRequestCount++
            newUserLoaded = true
            otherConfig = mGameValueResult.data?.extensions?.gameOtherConfig
            // Only the first successful new-user load may trigger the popup check; later loads
            // just replace otherConfig.
            if (firstLoad) {
                firstLoad = false
                checkNewUserRedPacket()
            }
        } else if (gameCode == GameCodeConfig.getNewPlayerAward()) {
            // 新人奖励，刷新三日登录入口
            mGameValueResult.data?.extensions?.gameNewPlayerAward?.awards
                ?.takeIf { it.isNotEmpty() }?.get(0)?.let { data ->
                    ViewUtils.showOrHide(threeDayLoginIv, !data.alreadyExchanged())
                }
        }

    }

    /**
     * Expects gameRandomAward.interval to be present, since !! throws otherwise. Seconds become
     * milliseconds, so 120 becomes 120000.
     */
    private fun scheduleRandomAward(result: GameValueResult) {
        val interval = result.data?.extensions?.gameRandomAward?.interval!!
        val delayMs = interval * 1000L
        RandomAwardTimer.setInterval(delayMs)
    }

    /**
     * Rebuilds the floating stars only for a non-empty list. An empty list leaves the earlier
     * stars and click listener in place.
     */
    private fun handleRandomAwardResult(result: GameValueResult) {
        scheduleRandomAward(result)
        val list = result.data?.extensions?.gameRandomAward?.list!!
        if (list.isNotEmpty()) {
            mainHeaderView?.clearStars()
            mainHeaderView?.setStars(list)
            mainHeaderView?.startStarAnimation()
            // A star tap shows no ad and calls onAdStateSuccess directly, which requests the award
            // with the tapped view's tag as rewardId.
            mainHeaderView?.setOnStarViewClickListener(View.OnClickListener { view ->
                if (!adLoading) {
                    adLoading = true
                    rewardView = view
                    onAdStateSuccess(GameCodeConfig.getRandomAward())
                }
            })
        }
    }

    /**
     * Clears adLoading so the stars can be tapped again after a failed award.
     */
    override fun onGameAwardFailure(gameCode: String, integer: Int?, s: String?) {
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        adLoading = false
        LogUtil.debug("random", "网络异常：$s")
    }

    override fun onUploadStepsFailure(s: String?) {}

    override fun onAdStateFailure(s: String?) {
        LogUtil.info(logTag, "onAdStateFailure: $s")
        adLoading = false
    }

    /**
     * With a connection both layouts are hidden; without one the retry layout shows.
     */
    override fun onGameStartFailure(s: String?) {
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        if (NetworkUtil.isConnected()) {
            net_work_layout.visibility = View.GONE
            loading_view.visibility = View.GONE
        } else
        {
            net_work_layout.visibility = View.VISIBLE
            loading_view.visibility = View.GONE
        }
        LogUtil.info(logTag, "onGameStartFailure—$s")

        // This exact message is the one start failure that counts as a new-user signal. It bumps
        // the counter and lets checkNewUserRedPacket decide, so the sign dialog can still follow
        // without a red-packet config.
        if (s.equals("json config error [GameOtherConfig][null]", ignoreCase = false)) {
            LogUtil.info(logTag, "新人红包请求失败")
            newUserRequestCount++
            checkNewUserRedPacket()
        }
    }

    override fun onInputInviteCodesFailure(s: String?) {
        LogUtil.info(logTag, "onInputInviteCodesFailure : $s")
    }

    /** 处理宝箱返回 */
    private fun handleBoxResult(result: GameValueResult?) {
        LogUtil.debug("box", "${result!!.data!!.currentLevel}  ${result.data!!.totalLevel}")
        val countdown = if (result.data!!.currentLevel >= result.data!!.totalLevel) {
            // 全部开完
            val nextCountdown = result.data!!.nextCountdown
            BoxTimer.markAllOpened()
            nextCountdown.toLong()
        } else {
            result.data!!.countdown!!.toLong()
        }
        boxLevel = result.data!!.currentLevel
        val nextOpenTime = System.currentTimeMillis() + countdown * 1000
        SpManager.getInstance().put("key_open_box_interval", nextOpenTime)
        BoxTimer.start()

        // Runs after every box result, from both a start and an award, so the header's ad flag and
        // the ad refresher follow the latest switch value.
        mainHeaderView?.setAdEnabled(AdSwitch.isEnabled(AdSwitchKey.AD))
        AdRefreshManager.getInstance().refresh(true)
    }

    /** 根据提现额度和新人在线时长刷新底栏提现提示 */
    private fun refreshExchangeTips() {
        // Three outcomes. If withdrawal is available, the amount shows only when the coin value
        // exceeds the cash figure. If not, a running countdown shows the minutes left. After the
        // countdown, values below 0.3 show a keep-collecting hint, and otherwise it behaves as if
        // withdrawal were available. Coins convert at 10000 per unit, so 35000 coins (3.5) beat a
        // cash figure of 3.0.
        if (ActivityUtil.isAlive(activity) && activity != null) {
            if (withdrawAvailable) {
                exchangeTipActive = true
                val cash = cashAmount
                if (cash != 0f && coinBalance * 1.0f / 10000 > cash) {
                    exchange_tips.visibility = View.VISIBLE
                    exchange_tips_text.text = "当前可提现" + cashAmount + "元"
                    exchange_tips_wx.text = "提现到微信钱包"
                    StatManager.getInstance().track("首页底栏提现_展示", "30191", StatParam("type", 3))
                } else {
                    exchange_tips.visibility = View.GONE
                }
            } else {
                val foregroundTime = SpManager.getInstance().get("foreground_live_time", 0L)
                exchangeTipActive = false
                if (foregroundTime < countdownMs) {
                    exchange_tips.visibility = View.VISIBLE
                    // Example: countdownMs 600000 and foreground 150000 leave 450000 ms, which is
                    // 7.5 minutes. That is cut to 7 and then 1 is added, so 8 is shown.
                    val minutes = ((countdownMs - foregroundTime) * 1.0f / 60 / 1000).toInt() + 1
                    exchange_tips_text.text = "【新人专享】再玩 " + minutes + " 分钟,立可提现" + cashAmount + "元"
                    exchange_tips_wx.text = ""
                    // Posts the one-minute refresh only if none is pending. The handler calls back
                    // into this method, which posts again while this branch still applies.
                    if (!countdownTickHandler.hasMessages(exchangeTipId)) {
                        countdownTickHandler.sendEmptyMessageDelayed(exchangeTipId, 60000L)
                    }
                    StatManager.getInstance().track("首页底栏提现_展示", "30191", StatParam("type", 1))
                } else {
                    val coins = coinBalance
                    val unit = 10000f
                    // Example: 2500 coins are 0.25, below 0.3, so the keep-collecting hint shows
                    // and its click stays inactive.
                    if (coins * 1.0f / unit < 0.3f) {
                        exchange_tips.visibility = View.VISIBLE
                        exchange_tips_text.text = "【新人专享】累计金额" + cashAmount + "元立可提现"
                        exchange_tips_wx.text = ""
                        StatManager.getInstance().track("首页底栏提现_展示", "30191", StatParam("type", 2))
                    } else {
                        exchangeTipActive = true
                        val cash = cashAmount
                        if (cash != 0f && coins * 1.0f / unit > cash) {
                            exchange_tips.visibility = View.VISIBLE
                            exchange_tips_text.text = "当前可提现" + cashAmount + "元"
                            exchange_tips_wx.text = "提现到微信钱包"
                            StatManager.getInstance().track("首页底栏提现_展示", "30191", StatParam("type", 3))
                        } else {
                            exchange_tips.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * When the random-award timer reaches zero, restarts the random-award game; its success brings
     * a new interval and new stars.
     */
    override fun onTick(l: Long) {
        if (l <= 0L) {
            gamePresenter?.startGame(GameCodeConfig.getRandomAward())
        }
    }

    // ── 分区：任务弹窗 ──────────────────────────────────────────

    override fun onGameAwardSuccess(gameCode: String, mGameValueResult: GameValueResult) {
        // Builds the dialog data from awards[0] and shows a reward dialog for the box,
        // random-award and new-user codes. A result without awards only clears adLoading.
        if (activity == null) return
        adLoading = false
        if (mGameValueResult.data?.awards != null) {
            adsControl = mGameValueResult.data?.ads?.actual
            val task = Task()
            val reportReturn = ReportReturn()
            // Only awards[0] is used; an empty list or no amount gives 0.
            reportReturn.awardAmount = mGameValueResult.data?.awards?.getOrNull(0)?.amount?.toInt() ?: 0
            // Example: balance 5000 and an award of 300 show currentAmount 5300. coinBalance is
            // raised locally so the box branch can show the new total before the balance refresh
            // arrives.
            reportReturn.currentAmount = BalanceManager.getCoin() + reportReturn.awardAmount
            // Doubling is offered only when awardExtra.type is 1; a missing awardExtra gives
            // false.
            reportReturn.canDouble = mGameValueResult.data?.awardExtra?.let {
                it.type == 1
            } ?: false
            coinBalance += reportReturn.awardAmount
            val adInfo = AdInfo()
            when (gameCode) {
                GameCodeConfig.getOpenBox() -> {
                    // 宝箱
                    DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameOpenbox)
                    coinTextSwitch.setCoin(coinBalance)
                    // Reuses the award result to schedule the next box countdown, then releases
                    // the timer before the dialog opens.
                    handleBoxResult(mGameValueResult)
                    task.code = "openBox"
                    adInfo.dialog_id = AdIdProvider.getAdId(AdScene.BAOXIANG, AdPosition.TANKUANG)
                    adInfo.double_id = AdIdProvider.getAdId(AdScene.BAOXIANG, AdPosition.TANKUANGFANBEI)
                    adInfo.rvideo_id = AdIdProvider.getAdId(AdScene.BAOXIANG, AdPosition.TANKUANGHOU)
                    BoxTimer.release()

                    dialog = RewardDialogHelper.showRewardDialog(requireActivity(), task, adInfo, reportReturn)
                    dialog?.setOnDismissListener {
                        boxCoinShown = false
                    }
                    boxCoinShown = true
                }
                GameCodeConfig.getRandomAward() -> {
                    // 随机金币
                    DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameRandomAward)
                    // Random coins carry no post-dialog video id. Every callback of the dialog
                    // listener is empty, so only the dismiss flag below tracks the dialog.
                    task.code = "randomCoin"
                    val randomAdId = AdIdProvider.getAdId(AdScene.SUIJI, AdPosition.TANKUANG)
                    val randomDoubleAdId = AdIdProvider.getAdId(AdScene.SUIJI, AdPosition.TANKUANGFANBEI)
                    adInfo.dialog_id = randomAdId
                    adInfo.double_id = randomDoubleAdId
                    adInfo.rvideo_id = ""

                    dialog = RewardDialogHelper.showRewardDialog(requireActivity(), task, adInfo, reportReturn, object : RewardDialogHelper.Listener {
                        override fun onClose() {}
                        override fun onShow() {}
                        override fun onResult(result: Int) {}
                        override fun onDismiss(isMeetStandard: Boolean) {}
                    })
                    dialog?.setOnDismissListener {
                        randomCoinShown = false
                    }
                    randomCoinShown = true
                }
                GameCodeConfig.getNewUser() -> {
                    // 新人红包
                    SpManager.getInstance().put("key_register", false)
                    updateRedPacketButton()
                    BalanceManager.refresh()

                    task.code = "register"
                    val redPacketAdId = AdIdProvider.getAdId(AdScene.SUIJI, AdPosition.TANKUANG)
                    val redPacketFanBeiAdId = AdIdProvider.getAdId(AdScene.SUIJI, AdPosition.TANKUANGFANBEI)
                    val redPacketHouAdId = AdIdProvider.getAdId(AdScene.SUIJI, AdPosition.TANKUANGHOU)
                    adInfo.dialog_id = redPacketAdId
                    adInfo.double_id = redPacketFanBeiAdId
                    adInfo.rvideo_id = redPacketHouAdId
                    dialog = RewardDialogHelper.showRewardDialog(requireActivity(), task, adInfo, reportReturn, object : RewardDialogHelper.Listener {
                        override fun onShow() {

                        }

                        override fun onResult(result: Int) {
                        }

                        override fun onClose() {
                        }

                        // newUserDialogShown is cleared by the NewUserDialog's own dismiss
                        // listener. The sign dialog and scratch guide follow only once that dialog
                        // has closed.
                        override fun onDismiss(isMeetStandard: Boolean) {
                            if (!newUserDialogShown) {
                                LogUtil.info(logTag, "红包弹框关闭——检查签到任务状态——可弹出签到弹窗——B")
                                showSignDialog(true)

                                // 新用户红包弹窗后按引导状态弹出刮刮卡
                                if (GuideManager.shouldShowScratch()) {
                                    EventBusUtil.post(GuideStep.SCRATCH)
                                }
                            }
                            BalanceManager.refresh()
                        }
                    })
                }
            }
        }
    }

    // ── 分区：新人红包 ──────────────────────────────────────────

    /** 新人红包弹窗未展示时尝试弹出，否则走壁纸事件上报 */
    private fun checkNewUserRedPacket() {
        if (!newUserDialogShown) {
            showNewUserDialog()
        } else {
            reportWallpaperEvent()
        }
    }

    /**
     * 新人红包弹窗
     * @param isClick true 表示由点击入口触发
     */
    private fun showNewUserDialog(isClick: Boolean = false) {
        // Automatic calls return until two signals have arrived. A click skips this check and the
        // key_register check below.
        if (!isClick && newUserRequestCount < 2) {
            return
        }
        if (activity == null) {
            return
        }
        LogUtil.info(logTag, "分发弹框顺序--进入")
        val registerEnabled = SpManager.getInstance().get("key_register", true)
        val config = otherConfig
        // Shows only when the packet is not already open, the register flag is on or the user
        // clicked, a config has loaded, and its award has not been taken.
        if (!newUserDialogShown && (registerEnabled || isClick) && config != null && !config.isTake) {
            newUserDialogShown = true
            val reportReturn = ReportReturn()
            // The amount converts at 10000 per unit, so 3000 becomes 0.30. A missing amount gives
            // 0.00.
            reportReturn.awardCash = String.format("%.2f", otherConfig?.award?.amount?.let { it.toInt() / 10000.0f } ?: 0f)
            val description = otherConfig?.description
            // Whole minutes from countdownMs, truncated: 600000 gives 10 and 90000 gives 1.
            val minutes = (countdownMs * 1.0f / 60 / 1000).toInt().toString()
            val newUserDialog = NewUserDialog(requireActivity(), reportReturn, description, minutes)
            newUserDialog.setOnActionListener(object : NewUserDialog.OnActionListener {
                override fun onAccept() {
                    StatReporter.getInstance().report("privacy_dialog_accpt")
                    gamePresenter?.requestAward(GameCodeConfig.getNewUser())
                    StatManager.getInstance().track("main_eventdialog_click", "30022", StatParam("event_info", "新人红包"))
                }

                override fun onUserAgreement() {
                    ScreenUtils.openUrl("https://apk.app-host.example/download/userAgreement.htm")
                }

                override fun onPrivacy() {
                    ScreenUtils.openUrl("https://apk.app-host.example/download/privacyAgreement.htm")
                }

                override fun onCloseClick() {
                    StatReporter.getInstance().report("privacy_dialog_reject")
                    updateRedPacketButton()
                    LogUtil.info(logTag, "红包弹框关闭——检查签到任务状态——可弹出签到弹窗——B")
                    showSignDialog(true)
                    if (GuideManager.shouldShowScratch()) {
                        EventBusUtil.post(GuideStep.SCRATCH)
                    }
                    reportWallpaperEvent()
                }
            })
            // The flag cleared here is read by onFragmentExit, checkNewUserRedPacket and the award
            // dialog's onDismiss.
            newUserDialog.setOnDismissListener {
                newUserDialogShown = false
            }
            newUserDialog.show()
            if (!SpManager.getInstance().get("key_activated_type_10", false)) {
                ActivationReporter.report(10)
            }
            StatManager.getInstance().track("main_eventdialog_show", "30021", StatParam("event_info", "新人红包"))
        } else {
            // When nothing is open, the flow moves on to the sign dialog, the scratch guide and
            // the wallpaper stat. If the packet is already open, only the guide and the stat run.
            if (!newUserDialogShown) {
                LogUtil.info(logTag, "红包弹框关闭——检查签到任务状态——可弹出签到弹窗——B")
                showSignDialog(true)
                if (GuideManager.shouldShowScratch()) {
                    EventBusUtil.post(GuideStep.SCRATCH)
                }
                reportWallpaperEvent()
            } else {
                if (GuideManager.shouldShowScratch()) {
                    EventBusUtil.post(GuideStep.SCRATCH)
                }
                reportWallpaperEvent()
            }
        }
        // Stores the taken state so later checks and launches read key_register as false.
        if (otherConfig?.isTake == true) {
            SpManager.getInstance().put("key_register", false)
        }
    }

    // ── 分区：宝箱弹窗 ────────────────────────────────────────────────

    /**
     * 限时宝箱弹窗，未登录时先跳转微信登录
     */
    private fun showTaskDialog() {
        // A login is required; without one, this opens the login screen and returns. treasureShown
        // is set right after the call and cleared by the dismiss listener passed in.
        if (!UserConfig.isLogin()) {
            RouterHelper.open("/wechatModule/wechatModule/WeChatLoginActivity")
            return
        }
        val activity = activity ?: return
        BoxTimer.showBoxDialog(activity,
            { boxDialog: Dialog? ->
                dialog = boxDialog
            },
            DialogInterface.OnDismissListener { treasureShown = false }
        )
        treasureShown = true
    }

    /**
     * Only onComplete continues the flow: it refreshes sign and task data, then initializes and
     * preloads FzztHelper. onError does nothing.
     */
    private fun showSplashAd() {
        SplashAdLoader().load(activity, object : SplashAdLoader.Callback {
            override fun onComplete() {
                refreshSignAndTasks()
                FzztHelper.initSdk()
                FzztHelper.preload()
            }

            override fun onError() {}
        })
    }

    /**
     * Records the wallpaper stat only when the wallpaper switch is on and FrequencyLimiter allows
     * WALLPAPER_ID with WALLPAPER_WAITING_TIME.
     */
    private fun reportWallpaperEvent() {
        if (!AdSwitch.isEnabled(AdSwitchKey.WALLPAPER)) {
            return
        }
        if (!FrequencyLimiter.canRun(WALLPAPER_ID, WALLPAPER_WAITING_TIME)) {
            return
        }
        StatManager.getInstance().track("启动流程_设置壁纸_事件", "")
    }

    // ── 分区：任务列表 ──────────────────────────────────────────

    private fun setupAdAndGames() {
        // One ad client serves every slot. Its listener appends an entry for each received ad, and
        // the item click path reports clicks through it.
        val foxCustomerTm: FoxCustomerTm = FoxCustomerTm(mActivity)

        val adapter = GameListAdapter()
        // The fixed order is match, lottery, turntable, idiom, then scratch when its switch is on.
        // Ad entries follow as they arrive.
        gameEntries.add(idiomEntry)
        adapter.setItems(gameEntries)
        if (AdSwitch.isEnabled(AdSwitchKey.GUAKA)) {
            gameEntries.add(scratchEntry)
        }

        foxCustomerTm.setAdListener(object : FoxNsTmListener {
            // The used sets belong to this listener object, so repeats are tracked across every
            // slot this client loads.
            val usedIconUrls = HashSet<String>()
            val usedAdTitles = HashSet<AdTitle>()
            override fun onFailedToReceiveAd(i: Int, s: String?) {
                Log.d("========", "onFailedToReceiveAd:$s")
            }

            override fun onAdActivityClose(s: String) {
                Log.d("========", "onAdActivityClose$s")
            }

            override fun onReceiveAd(result: String) {
                Log.d("========", "onReceiveAd:$result")
                // An empty result adds nothing. Otherwise the response is parsed, the exposure
                // recorded and an entry prepared.
                if (!TextUtils.isEmpty(result)) {
                    val data = Gson().fromJson<FoxResponseBean.DataBean>(result, FoxResponseBean.DataBean::class.java)
                    foxCustomerTm.adExposed()
                    // 随机取图标，已用过的重新取，直到全部用过为止
                    var iconUrl: String
                    // Draws until an unused icon comes up. Once all ten are used the loop accepts
                    // the first draw, so repeats start from then on.
                    do {
                        iconUrl = taskIconBaseUrl + taskIconIds[kotlin.random.Random.nextInt(taskIconIds.size)]
                    } while (usedIconUrls.contains(iconUrl) && usedIconUrls.size < taskIconIds.size)

                    usedIconUrls.add(iconUrl)

                    if (AdSwitch.isEnabled(AdSwitchKey.TUIA)) {
                        var adTitle: AdTitle
                        // Same scheme over the five titles: unused titles first, then any title
                        // once all five are taken.
                        do {
                            adTitle = adTitles[kotlin.random.Random.nextInt(adTitles.size)]
                        } while (usedAdTitles.contains(adTitle) && usedAdTitles.size < adTitles.size)

                        usedAdTitles.add(adTitle)

                        // Type 2 marks an ad entry; the click handler opens its activityUrl.
                        gameEntries.add(
                            GameItem(adTitle.title, adTitle.subTitle, 2, icon = iconUrl, url = data.activityUrl)
                        )
                    }
                    adapter.setItems(gameEntries)
                }
            }
        })
        recyclerView.adapter = adapter
        adapter.setItemClickListener { _, gameItem ->
            StatManager.getInstance().track("首页_任务列表_点击", "", StatParam("source", gameItem.title))
            // Type 1 entries are the fixed games; type 2 entries are ads.
            when (gameItem.type) {
                1 -> {
                    onGameEntryClicked(gameItem)
                }
                2 -> {
                    foxCustomerTm.adClicked()
                    gameItem.url?.let {
                        foxCustomerTm.openFoxActivity(it)
                        // Takes the text between adslotId= and the next &. For example, a URL
                        // ending in ?adslotId=42&x=1 gives 42. A non-empty id reports both a show
                        // and a click.
                        val adslotId = it.substringAfter("adslotId=").substringBefore("&")
                        if (adslotId.isNotEmpty()) {
                            AdReportManager.report(AdPlatform.TUIA, AdAction.SHOW, "YOUR_TUIA_MEDIA_ID", adslotId, "YOUR_TUIA_POSITION_ID")
                            AdReportManager.report(AdPlatform.TUIA, AdAction.CLICK, "YOUR_TUIA_MEDIA_ID", adslotId, "YOUR_TUIA_POSITION_ID")
                        }
                    }
                }
            }
        }

        // Requests one ad per configured slot id; each response arrives in onReceiveAd.
        AdSlotConfig.getSlotIds().forEach {
            foxCustomerTm.loadAd(it)
        }
        // The whole task group follows the task switch.
        ViewUtils.showOrHide(home_task_group, AdSwitch.isEnabled(AdSwitchKey.TASK_SWITCH))
    }

    /** 底栏提现提示：文字加下划线，可提现时点击进入提现页 */
    private fun setupExchangeTipsView() {
        // Underlines the link-style text and turns on antialiasing.
        exchange_tips_wx.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        exchange_tips_wx.paint.isAntiAlias = true
        // The hint is always clickable but only navigates while exchangeTipActive is true.
        exchange_tips.setOnClickListener {
            if (exchangeTipActive) {
                RouterHelper.open("/exchangeModule/exchangeModule/ExchangeActivity")
            }
        }
    }

    override fun onGameReportSuccess(gameCode: String, mGameValueResult: GameValueResult) {
    }

    // ── 分区：步数监听 ──────────────────────────────────────────

    private fun setupStepListener() {
        // 监听步数
        mainStepView?.setOnStepListener(object : MainStepView.OnStepListener {
            // Example: sensor 1500, baseline 1000 and server 3000 show 3500. stepsReady is set
            // after this first callback, so onStepResult includes the sensor part from then on.
            override fun onStep(step: Int) {
                stepProgress = step
                displaySteps = stepProgress - localSteps + todaySteps
                stepCountView?.text = displaySteps.toString()
                stepsReady = true
            }

            override fun onFinish() {
            }
        })
    }

    // ── 分区：邀请码检查 ──────────────────────────────────────────

    private fun checkInviteCodeState(forceSignDialog: Boolean) {
        // Runs only when the invite switch is 1, with the clipboard read handed to
        // AsyncExecutor.runAsync. With forceSignDialog true it refreshes only for a tagged code;
        // with false it refreshes only when none is present; the other cases do nothing.
        if (UserConfig.getInviteSwitch() == 1) {
            // 开关为1时根据剪贴板内容检查邀请码状态
            AsyncExecutor.runAsync {
                val clipboardText = ClipboardUtil.getText()
                if (forceSignDialog && isInviteCodeFormat(clipboardText)) {
                    invitePresenter?.refreshInviteState(GameCodeConfig.getInviteCode())
                } else if (!forceSignDialog && !isInviteCodeFormat(clipboardText)) {
                    invitePresenter?.refreshInviteState(GameCodeConfig.getInviteCode())
                }
            }
        }
    }

    /** 刷新新人红包按钮 */
    private fun updateRedPacketButton() {
        // Same rule as the automatic popup, without the click override.
        val redPacketEnable = SpManager.getInstance().get("key_register", true)
        val config = otherConfig
        if (redPacketEnable && config != null && !config.isTake) {
            redPacketIv.visibility = View.VISIBLE
        } else {
            redPacketIv.visibility = View.GONE
        }
    }

    // ── 分区：签到与任务刷新 ──────────────────────────────────────────

    private fun refreshSignAndTasks() {
        // Called on resume, after the splash ad and when the user changes. Balance, steps and sign
        // status reload every time, but each game code is started only until it has loaded once.
        TaskStateManager.refresh(null)
        BalanceManager.refresh()

        activity?.let { reportUserBalance(it) }
        stepPresenter?.loadSteps()
        if (!boxLoaded) {
            gamePresenter?.startGame(GameCodeConfig.getOpenBox())
        }
        if (!randomAwardLoaded) {
            gamePresenter?.startGame(GameCodeConfig.getRandomAward())
        }
        // 每次回到首页都检查签到状态，刷新签到天数，可签到时展示红点
        SignManager.getInstance().querySignStatus(object : SignManager.OnSignStatusListener {
            override fun onStatus(signDays: Int, signStatus: SignStatus) {
                if (!ActivityUtil.isAlive(activity)) {
                    return
                }

                to_sign_text?.visibility = View.VISIBLE

                // The text alternates between the day count and the sign prompt only while signing
                // is possible.
                if (signStatus == SignStatus.CanSignIn) {
                    view_sign_red_point?.visibility = View.VISIBLE
                    to_sign_text?.setSwitchText("已签到$signDays" + "天", "可签到")
                } else {
                    view_sign_red_point?.visibility = View.GONE
                    to_sign_text?.setSwitchText("已签到$signDays" + "天")
                }
            }
        })
        if (!newUserLoaded) {
            gamePresenter?.startGame(GameCodeConfig.getNewUser())
        }
        // With true, invite state is checked only when the clipboard holds a tagged code.
        checkInviteCodeState(true)
    }

    /**显示签到弹窗并进行埋点
     * @param isFirst true 表示自动弹出
     * */
    private fun showSignDialog(isFirst: Boolean = false) {
        if (activity == null) {
            return
        }

        // Kept in dialog so onActivityResult can forward results to a SignDialog and onDestroy can
        // release it.
        dialog = if (isFirst) {
            LogUtil.info(SignManager.getInstance().getLogTag(), "签到--要求--自动弹出")
            SignManager.getInstance().showAutoSignDialog(requireActivity(), signUpdateListener)
        } else {
            LogUtil.info(SignManager.getInstance().getLogTag(), "签到--要求--点击弹出")
            SignManager.getInstance().showSignDialog(requireActivity(), signUpdateListener)
        }
        StatManager.getInstance().track("高级签到_展示", "")
    }

    // ── 分区：工具方法 ──────────────────────────────────────────

    private fun getVersionCodeString(context: Context): String {
        // Returns this package's versionCode as a string.
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageInfo!!.versionCode.toString() + ""
    }

    /** 请求用户余额，附带安装时的版本号 */
    private fun reportUserBalance(context: Context) {
        val appVersion = getVersionCodeString(context)
        // Example: a recorded install_version of 12 with current version 15 sends 12 as the extra.
        // With nothing recorded (0) it sends 15.
        val prevVersion = SpManager.getInstance().get("install_version", 0)
        // 未记录安装版本时上传当前版本号，否则上传记录的版本号
        val extra = if (prevVersion == 0) appVersion else prevVersion.toString()
        balancePresenter?.requestBalance(BalanceHelper.getUserKey(), appVersion, DensityUtil.getVersionName(), extra)
    }

    /** 呼吸动画：缩放 1.4 秒后停留 5 秒，循环播放 */
    private fun initPulseAnimators(view: View?) {
        // The pulse runs through 1.0, 0.96, 1.0, 0.96, 1.0, giving two dips. The hold keeps the
        // scale at 1.0. Each starts the other from onAnimationEnd only while the fragment is
        // visible, and a null view builds nothing.
        if (view != null) {
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.96f, 1.0f, 0.96f, 1.0f)
            pulseAnimator?.duration = 1400L
            pulseAnimator?.interpolator = LinearInterpolator()
            pulseAnimator?.addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                view.scaleX = scale
                view.scaleY = scale
            }
            pulseAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (isFragmentVisible()) holdAnimator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            // A constant 1.0 animator serves as the timed pause and rewrites the scale to 1.0 on
            // each frame.
            holdAnimator = ValueAnimator.ofFloat(1.0f, 1.0f)
            holdAnimator?.duration = 5000L
            holdAnimator?.interpolator = LinearInterpolator()
            holdAnimator?.addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                view.scaleX = scale
                view.scaleY = scale
            }
            holdAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (isFragmentVisible()) pulseAnimator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }
    }

    /**
     * Flies a coin from the header across main_container to target; the listener receives the
     * animation callbacks.
     */
    fun startAnimations(target: View, listener: Animator.AnimatorListener?) {
            mainHeaderView?.flyCoin(main_container, target, listener)
    }

    /**
     * Example: <invite_code>AB12</invite_code> matches; null, empty or untagged text does not.
     */
    private fun isInviteCodeFormat(code: String?): Boolean =
        code != null && code.isNotEmpty() && code.startsWith("<invite_code>") && code.endsWith("</invite_code>")

    /**
     * Matches the tapped item by equality against the fixed entries. Ad entries are routed
     * elsewhere and never reach here.
     */
    private fun onGameEntryClicked(item: GameItem) {
        when (item) {
            idiomEntry -> {
                EventBusUtil.post(OpenGameEvent(1))
                StatManager.getInstance().track("首页_成语_点击", "30090")
            }
            matchEntry -> {
                RouterHelper.open("/match/match/JoinMatchActivity")
                StatManager.getInstance().track("首页_步行比赛_点击", "")
            }
            turntableEntry -> {
                EventBusUtil.post(OpenGameEvent(2))
                StatManager.getInstance().track("首页_大转盘_点击", "30120")
                GuideManager.markGuided(GuideStep.HOME)
                GuideManager.markGuided(GuideStep.TURNTABLE)
            }
            lotteryEntry -> {
                RouterHelper.open("/lotteryticket/lotteryticket/LotteryTicketActivity", "from", "list")
                StatManager.getInstance().track("福利券_点击", "")
            }
            scratchEntry -> {
                StatManager.getInstance().track("刮刮卡_点击", "30080")
                RouterHelper.open("/scratchLibrary/scratchLibrary/ScratchActivity")
            }
        }
    }

    /** 点击金币入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinViewClickEvent) {
        // Routes the event into coinView's click path, which has the empty listener set in
        // initView.
        coinView.performClick()
    }

    /** 打开大转盘入口 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenTurntableEvent) {
        // Uses the same path as a list tap, which also marks the home and turntable guide steps.
        onGameEntryClicked(turntableEntry)
    }

    /** 红包雨配置更新，刷新入口显隐 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RainConfigEvent) {
        updateRainEntry()
    }

    // ── 分区：红包雨 ──────────────────────────────────────────

    /** 更新红包雨入口的显隐与倒计时 */
    private fun updateRainEntry() {
        // Clears every pending countdownTickHandler message first, which also drops a pending
        // withdrawal-hint refresh until refreshExchangeTips posts again. Example: a countdown of
        // 3600 s with a config fetched 600 s ago leaves 3000 s, and a stale config gives 0 through
        // coerceAtLeast.
        countdownTickHandler.removeCallbacksAndMessages(null)
        val elapsed = (System.currentTimeMillis() - RainManager.getConfigTime()) / 1000
        val info = RainManager.getConfig()
        if (info != null) {
            val remaining = (info.countdown - elapsed).coerceAtLeast(0L)
            rainCountdownSeconds = remaining.toInt()
            rain_count_down_text.text = TimeUtil.formatCountdown(remaining) + "后开抢"
            // Starts the one-second ticker at once. It keeps posting itself until this method or
            // onFragmentDestroy clears it.
            countdownTickHandler.sendEmptyMessage(countdownTickId)

            ViewUtils.showOrHide(rain_enter_top, true)
            rain_enter_top.text = info.timeConfig

            val redEnvelopeTime: String? = RainManager.getConfig()?.redEnvelopeTime
            val hasRedEnvelopeTime = !TextUtils.isEmpty(redEnvelopeTime)

            // Records the banner stat only when the entry goes from hidden to shown.
            if (rain_enter.visibility != View.VISIBLE && hasRedEnvelopeTime) {
                StatManager.getInstance().track("首页_红包雨banner_展示", "")
            }

            if (hasRedEnvelopeTime) {
                rain_enter.setImageResource(R.drawable.bg_home_rain)
            }
            // The entry and its info show only when a red-envelope time is set.
            ViewUtils.showOrHide(rain_enter, hasRedEnvelopeTime)
            ViewUtils.showOrHide(rain_enter_info, hasRedEnvelopeTime)
        } else {
            rain_count_down_text.text = "立即开抢"
            ViewUtils.showOrHide(rain_enter_top, false)
            ViewUtils.showOrHide(rain_enter, false)
            ViewUtils.showOrHide(rain_enter_info, false)
        }
    }

    /** 提现提示刷新与红包雨倒计时 */
    private val countdownTickHandler = object : Handler(Looper.getMainLooper()) {
        // Handles two message ids. exchangeTipId refreshes ads and the withdrawal hint, and
        // refreshExchangeTips decides whether to post it again. countdownTickId advances the rain
        // countdown and always posts itself again.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                exchangeTipId -> {
                    AdManager.getInstance().refresh()
                    refreshExchangeTips()
                }

                countdownTickId -> {
                    // Decrements before the check. From zero on, the text shows the start prompt
                    // while the ticker keeps running.
                    rainCountdownSeconds--
                    if (rainCountdownSeconds > 0) {
                        rain_count_down_text.text = TimeUtil.formatCountdown(rainCountdownSeconds.toLong()) + "后开抢"
                    } else {
                        rain_count_down_text.text = "立即开抢"
                    }

                    sendEmptyMessageDelayed(countdownTickId, 1000L)
                }
            }
        }
    }

    /**
     * Remaining rain countdown seconds, set in updateRainEntry and decreased by the handler. The
     * rain entry opens the chat screen once this is 0 or less.
     */
    var rainCountdownSeconds = 0

    /**
     * Registers for three actions, but the receiver acts only on ACTION_USER_CHANGED.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastAction.ACTION_USER_CHANGED)
        intentFilter.addAction(BroadcastAction.ACTION_COIN_CHANGED)
        intentFilter.addAction(BroadcastAction.ACTION_TASK_CHANGED)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (!ActivityUtil.isAlive(activity)) {
            return
        }
        // Forwards the result to whichever of these three dialog types was last kept in dialog;
        // any other type is ignored.
        when (val localDialog = dialog) {
            is NormalGoldRewardDialog -> localDialog.handleActivityResult(requireActivity(), requestCode)
            is SignGoldRewardDialog -> localDialog.handleActivityResult(requireActivity(), requestCode)
            is SignDialog -> localDialog.handleActivityResult(requireActivity(), requestCode)
        }

        // Back from the live-wallpaper picker: checks whether this app's wallpaper is now active,
        // opens the boost screen either way, and hides the entry once the wallpaper is set.
        if (requestCode == wallpaperRequestCode) {
            val isWallpaperSet = isWallpaperSetTo(requireActivity(), requireActivity().packageName)
            RouterHelper.open("/boost/BoostActivity")
            StatManager.getInstance().track("设置壁纸_点击", "", StatParam("status", isWallpaperSet))
            ViewUtils.showOrHide(wallpaper_enter, !isWallpaperSet)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.to_sign_text -> {
                LogUtil.info(logTag, "点击——检查签到任务状态——可弹出签到弹窗——B")
                StatManager.getInstance().track("高级签到_点击", "")
                showSignDialog()
            }

            R.id.scratchCardIv -> {

                EventBusUtil.post(OpenGameEvent(3))
                StatManager.getInstance().track("刮刮卡_点击", "30080")
            }

            // A click opens the red packet even when automatic checks would skip it, as long as a
            // config is loaded and its award has not been taken.
            R.id.redPacketIv -> {
                showNewUserDialog(true)
            }

            R.id.inviteFriendIv ,R.id.inviteFriendIvAb-> {
                StatManager.getInstance().track("邀请_邀请新用户入口_点击邀请页入口", "30049")
                RouterHelper.open("/inviteCodeModule/inviteCodeModule/InviteCodeActivity")
            }

            // inviteDialogShown is set after show() and cleared on dismiss, and it feeds the leave
            // report in onFragmentExit.
            R.id.inputInviteCodeIv -> {
                StatManager.getInstance().track("邀请_被邀请_点击填写邀请码入口", "30057")
                activity?.let {
                    val inviteCodeDialog = InviteCodeDialog(it)
                    inviteCodeDialog.setOnSubmitListener(object : InviteCodeDialog.OnSubmitListener {
                        override fun onSubmit(mInviteCode: String) {
                            StatManager.getInstance().track("邀请码_手动弹出邀请码填写框_填写提交",
                                "30059", StatParam("event_info", mInviteCode))
                            invitePresenter?.submitInviteCode(mInviteCode, GameCodeConfig.getInviteCode())
                        }

                        override fun onCloseClick() {
                        }
                    })

                    inviteCodeDialog.setOnDismissListener {
                        inviteDialogShown = false
                    }
                    inviteCodeDialog.show()
                    inviteDialogShown = true
                    StatManager.getInstance().track("邀请_被邀请_手动弹出邀请码填写框", "30058")
                }
            }

            R.id.threeDayLoginIv -> {
                StatManager.getInstance().track("提现-飘窗", "")
                RouterHelper.open("/exchangeModule/exchangeModule/ExchangeActivity")}

            R.id.wallpaper_enter -> {
                StatManager.getInstance().track("首页_壁纸设置_点击", "")
                requestWallpaperPermission()
            }
            R.id.home_turntable -> {
                RouterHelper.open("/turntableModule/turntableModule/TurntableActivity")
                StatManager.getInstance().track("首页_大转盘_点击", "")
            }
            R.id.home_match -> {
                RouterHelper.open("/match/match/JoinMatchActivity")
                StatManager.getInstance().track("首页_步行比赛_点击", "")
            }
            R.id.home_idiom -> {
                RouterHelper.open("/idiomModule/idiomModule/idiomActivity")
                StatManager.getInstance().track("首页_成语_点击", "")
            }
        }

    }

    /**
     * 本地广播接收
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action is ignored.
            val action = intent?.action ?: return
            if (action == BroadcastAction.ACTION_USER_CHANGED) {
                refreshSignAndTasks()
                BalanceManager.refresh()
            }
        }
    }

    /** 未设置本应用壁纸时申请存储权限，授权后打开动态壁纸设置 */
    private fun requestWallpaperPermission() {
        // Hides the entry and stops if this app's wallpaper is already active; otherwise requests
        // both storage permissions.
        val isWallpaperSet = isWallpaperSetTo(requireActivity(), requireActivity().packageName)
        ViewUtils.showOrHide(wallpaper_enter, !isWallpaperSet)
        if (isWallpaperSet) {
            return
        }
        PermissionUtil.requestPermissions(activity,
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
            object : PermissionUtil.OnResultListener {
                override fun onResult(permissions: Array<String>?, grantResults: IntArray?) {
                    // Any denied result cancels; a null or empty result array leaves granted true.
                    var granted = true
                    grantResults?.forEach {
                        if (it != PackageManager.PERMISSION_GRANTED) {
                            granted = false
                        }
                    }
                    if (granted) {
                        openWallpaperSetting()
                    }
                }
            })
    }

    /**
     * Opens the picker for StaticWallpaper without a transition animation; any exception is only
     * logged.
     */
    private fun openWallpaperSetting() {
        try {
            startLiveWallpaper(requireActivity(), requireActivity().packageName, StaticWallpaper::class.java.canonicalName, wallpaperRequestCode)
            @Suppress("DEPRECATION")
            activity?.overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.print(logTag, e)
        }
    }

    private fun startLiveWallpaper(activity: Activity, packageName: String, className: String, requestCode: Int) {
        val name = ComponentName(packageName, className)
        // Uses the platform's live-wallpaper change action with this component preselected; the
        // result comes back to onActivityResult with requestCode.
        val intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", name)
        activity.startActivityForResult(intent, requestCode)
    }

    private fun isWallpaperSetTo(context: Context, packageName: String): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        // wallpaperInfo is null for a non-live wallpaper, so a still image counts as not set.
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        return wallpaperInfo != null && wallpaperInfo.packageName == packageName
    }

    @Throws(JSONException::class)
    override fun onAdStateSuccess(gameCode: String) {
        // For the box, requests the award directly. For the random award, sends the tapped star's
        // tag as rewardId, so a tag of 3 sends {"rewardId":3}. Any other code does nothing.
        if (gameCode == GameCodeConfig.getOpenBox()) {
            gamePresenter?.requestAward(gameCode)
        } else if (gameCode == GameCodeConfig.getRandomAward()) {
            val json = JSONObject()
            json.put("rewardId", rewardView?.tag.toString().toInt())
            gamePresenter?.requestAwardWithParams(gameCode, json.toString())
        }
    }

    /**
     * Value equality on both texts, with a matching hashCode, so the HashSet in setupAdAndGames
     * treats identical titles as one.
     */
    class AdTitle(val title: String, val subTitle: String) {
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is AdTitle && title == other.title && subTitle == other.subTitle -> true
                else -> false
            }
        }

        override fun hashCode(): Int {
            return 31 * title.hashCode() + subTitle.hashCode()
        }

        override fun toString(): String {
            return "AdTitle(title=$title, subTitle=$subTitle)"
        }
    }

    /**
     * Each start asks the ad manager to refresh and then re-evaluates the withdrawal hint.
     */
    override fun onStart() {
        super.onStart()
        AdManager.getInstance().refresh()
        refreshExchangeTips()
    }

    /**
     * Posts the turntable guide step whenever the guide reports it is due.
     */
    override fun onResume() {
        super.onResume()
        if (GuideManager.shouldShowTurntable()) {
            EventBusUtil.post(GuideStep.TURNTABLE)
        }
    }

    /**
     * Undoes the event-bus registration from initView and the local-broadcast registration from
     * initData, then releases a kept SignDialog and the box timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        val localDialog = dialog
        if (localDialog is SignDialog) {
            localDialog.release()
        }
        BoxTimer.release()
    }

    private companion object {
        /**
         * WALLPAPER_ID is the FrequencyLimiter key for the wallpaper stat, and
         * WALLPAPER_WAITING_TIME is the wait passed with it.
         */
        const val WALLPAPER_ID = 238747
        const val WALLPAPER_WAITING_TIME = 1000
    }
}
