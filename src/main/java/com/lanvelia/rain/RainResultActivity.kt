/*
 * Shows the outcome of a red envelope rain round and drives the follow-up reward flows. initData
 * reads the award, break mode and game id from the intent, builds the won or lost layout, and
 * creates two presenters whose callbacks store them in presenter and withdrawPresenter. A win
 * leads from the withdraw button through WeChat authorization and an ad to a withdraw request,
 * whose result shows a toast, opens the withdraw details and posts a notification. A loss leads
 * from the extra reward button through a rewarded video to a reported game event, and that result,
 * like every observed RewardEvent, opens the reward dialog through reportAward. Back presses show
 * an exit dialog until either reward button has been clicked.
 */
package com.lanvelia.rain

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.Task
import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.main.WithdrawDetailActivity
import com.lanvelia.utils.ProxyCallback
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RainConfig

import sdk.adapi.AdListener
import sdk.adbase.model.AdData
import config.remote.ConfigGroup
import config.remote.ConfigKey
import config.remote.ConfigManager
import com.module.library.utils.EventBusUtil as EventBusHelper
import sdk.game.value.FlowConstant
import sdk.game.value.GameValueContract
import sdk.game.value.GameValueListener
import sdk.game.value.GameValuePresenter
import sdk.game.value.GameValuePresenterImpl
import sdk.money.ad.AdUtils
import com.lanvelia.global.GlobalContext as GlobalApplication
import com.lanvelia.global.util.LogUtil as Logger
import com.lanvelia.utils.SizeUtils as ScreenUtils
import com.lanvelia.global.util.ToastUtils
import sdk.money.base.util.wechat.WeChatAccount
import sdk.money.login.WeChatLogin
import lib.core.stat.EventParam
import lib.core.stat.EventTracker
import sdk.money.task.RankUserGenerator
import com.lanvelia.task.RewardDialogHelper
import com.lanvelia.utils.ViewUtils
import sdk.money.withdraw.RewardEvent
import sdk.money.withdraw.RewardEvents
import sdk.money.withdraw.WithdrawAccount
import sdk.money.withdraw.WithdrawCallback
import sdk.money.withdraw.WithdrawPresenter
import sdk.money.withdraw.WithdrawPresenterImpl

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.lang.reflect.Proxy

/**
 * 红包雨抢红包结果
 */
@Route(path = "/rainModule/rainModule/RainResultActivity")
class RainResultActivity : BasicActivity(), View.OnClickListener {

    /**
     * Amount won in this round, taken from the AwardValue extra; also sent as the withdraw amount
     * and shown in the notification text.
     */
    private var awardValue: Float = 0.0F
    /**
     * True when awardValue is exactly 0.0f, which selects the lost layout with the extra reward
     * button instead of the withdraw button.
     */
    private var noAward: Boolean = false
    /**
     * Set from IsBreak; when true the rule panel and time description replace the rank list, and
     * tracked events carry type 1 instead of 0.
     */
    private var breakMode: Boolean = false
    /**
     * Set by either reward button; while false, goBack shows the exit dialog instead of leaving.
     */
    private var withdrawClicked: Boolean = false
    private var gameId = ""
    private var currentCoins : Int = 0
    /**
     * Assigned only through gameEventListener.onGamePresenter; the queryEvent and reportEvent
     * calls are skipped while it is null.
     */
    private var presenter: GameValuePresenter? = null
    /**
     * Assigned only through withdrawCallback.onWithdrawPresenter; withdraw() sends nothing while
     * it is null.
     */
    private var withdrawPresenter: WithdrawPresenter? = null

    /**
     * The screen is set in initLayout through DataBindingUtil, not through this id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initLayout() {
        DataBindingUtil.setContentView<ViewDataBinding?>(this, R.layout.activity_rain_result)
    }

    override fun initData() {
        EventBusHelper.get().register(this)

        // Sizes the spacer view to the status bar height so the content starts below it.
        val topStatusHeightView = findViewById<View>(R.id.topStatusHeightView)
        val params = topStatusHeightView.layoutParams
        params.height = ScreenUtils.statusBarHeight()
        topStatusHeightView.layoutParams = params


        // If GameId is missing, gameId stays empty and IsBreak is still read.
        try {
            awardValue = intent.getFloatExtra("AwardValue", 0.0f)
            gameId = intent.getStringExtra("GameId") ?: ""
            breakMode = intent.getBooleanExtra("IsBreak", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Exact float comparison: a missing AwardValue extra (default 0.0f) also gives the lost
        // layout.
        noAward = awardValue == 0.0f

        findViewById<ImageView>(R.id.rain_result_back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.withdraw_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.extra_reward_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_continue).setOnClickListener(this)
        // The instance is not kept here; withdrawPresenter is filled only when onWithdrawPresenter
        // is called back.
        WithdrawPresenterImpl(withdrawCallback)

        // Wrap the listener in a lifecycle-bound proxy before handing it to the presenter
        val listener: GameValueListener = gameEventListener
        val ownerLifecycle: Lifecycle = this.lifecycle
        // The proxy implements only GameValueContract and forwards each call to callback, so a
        // listener lacking that interface is rejected here with a RuntimeException.
        if (listener !is GameValueContract) {
            throw RuntimeException("${listener.javaClass} not implement interface ${GameValueContract::class.java}")
        }
        val callback = ProxyCallback(ownerLifecycle, listener)
        val proxy = Proxy.newProxyInstance(
            listener.javaClass.classLoader,
            arrayOf<Class<*>>(GameValueContract::class.java),
            callback
        ) as GameValueContract
        // As with the withdraw presenter, the instance is not stored; presenter is set only
        // through onGamePresenter.
        GameValuePresenterImpl(proxy)

        // Scales from 1.0 to 1.1 around the view's centre over 1000 ms, then reverses, so one full
        // pulse 1.0 to 1.1 to 1.0 takes 2 seconds and repeats forever.
        val animation = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE

        if (noAward) {
            findViewById<TextView>(R.id.result_title).text = "很遗憾，你没有抢到红包"
            findViewById<TextView>(R.id.result_desc).text = "有额外的小奖励哦，快来领取吧"
            ViewUtils.setVisible(findViewById(R.id.extra_reward_layout), true)
            ViewUtils.setVisible(findViewById(R.id.result_tips), false)

            val eventData: JSONObject = JSONObject()
            eventData.put("eventName", "redEnvelopeRain")
            // Asks for the extra reward amount; the answer arrives in onEventQueried, which writes
            // it into extra_reward.
            presenter?.queryEvent(FlowConstant.GAME_KEY_REDC, eventData.toString())
            findViewById<LinearLayout>(R.id.extra_reward_layout).startAnimation(animation)
        } else {
            findViewById<TextView>(R.id.result_title).text = "恭喜你抢到了${awardValue}元"
            // A random integer from 8000 to 9999 divided by 100, so the shown percentage lies
            // between 80.0 and 99.99; for example 8734 becomes 87.34.
            val progress = (8000..9999).random() * 1.0f / 100.0f
            findViewById<TextView>(R.id.result_desc).text = "你打败了全国${progress}%的用户"
            ViewUtils.setVisible(findViewById(R.id.extra_reward_layout), false)
            ViewUtils.setVisible(findViewById(R.id.result_tips), true)

            findViewById<FrameLayout>(R.id.withdraw_wx).startAnimation(animation)
        }

        if (breakMode) {
            // With no config the time description keeps the text from the layout.
            val rainConfig = RainManager.getRainConfig()

            if (rainConfig != null) {
                setupTimeDesc(rainConfig)
            }

            ViewUtils.setVisible(findViewById(R.id.rule_layout), true)
            ViewUtils.setVisible(findViewById(R.id.rank_layout), false)
            ViewUtils.setVisible(findViewById(R.id.rain_result_title), false)

        } else {
            ViewUtils.setVisible(findViewById(R.id.rule_layout), false)
            ViewUtils.setVisible(findViewById(R.id.rank_layout), true)
            ViewUtils.setVisible(findViewById(R.id.rain_result_title), true)

            val rainResultAdapter = RainResultAdapter()
            // The rank list is filled from RankUserGenerator with 20 entries.
            rainResultAdapter.setData(RankUserGenerator.generate(20, true))

            findViewById<RecyclerView>(R.id.user_list).apply {
                adapter = rainResultAdapter
                layoutManager = LinearLayoutManager(this@RainResultActivity, LinearLayoutManager.VERTICAL, false)
            }
        }

        // status is 1 for a win and 0 for a loss, and type is 1 in break mode and 0 otherwise.
        EventTracker.get().track("红包雨排行榜_展示", "",
            EventParam("source", gameId), EventParam("status", if (awardValue == 0.0f) 0 else 1),
            EventParam("type", if (breakMode) 1 else 0), EventParam("reward_value", awardValue))

        // Observed with this activity as lifecycle owner, so events arrive only while it is
        // active; each one opens the reward dialog through reportAward.
        RewardEvents.liveData().observe(this, Observer<RewardEvent> {
            reportAward(it.result())
        })
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup; both reward buttons
     * set withdrawClicked so a later back press leaves at once.
     */
    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(R.id.rain_result_back)) {
            goBack()
        } else if (v == findViewById<FrameLayout>(R.id.withdraw_wx)) {
            withdrawClicked = true
            // The withdraw request itself is sent only after the ad shown by showRedEnvelopeAd is
            // closed.
            tryWithdraw()

            EventTracker.get().track("红包雨排行榜_立即提现",
                "", EventParam("source", gameId), EventParam("type", if (breakMode) 1 else 0))
        } else if (v == findViewById<LinearLayout>(R.id.extra_reward_layout)) {
            withdrawClicked = true
            // The extra reward is reported when the video ad closes, and its result reaches
            // reportAward through onEventReported.
            showRewardVideoAd()

            EventTracker.get().track("红包雨排行榜_去领奖励",
                "", EventParam("source", gameId), EventParam("type", if (breakMode) 1 else 0))
        } else if (v == findViewById<TextView>(R.id.exit_dialog_exit)) {
            finish()

            EventTracker.get().track("红包雨排行榜_关闭弹窗_点击确认",
                "", EventParam("source", gameId))
        } else if (v == findViewById<TextView>(R.id.exit_dialog_continue)) {
            // Hides the exit dialog and stays on this screen.
            ViewUtils.setVisible(findViewById(R.id.exit_dialog), false)

            EventTracker.get().track("红包雨排行榜_关闭弹窗_点击取消",
                "", EventParam("source", gameId))
        }
    }

    override fun goBack() {
        // Tracked on every back press, including those that only open the exit dialog.
        EventTracker.get().track("红包雨排行榜_关闭",
            "", EventParam("source", gameId),
            EventParam("status", if (awardValue == 0.0f) 0 else 1))

        if (!withdrawClicked) {
            ViewUtils.setVisible(findViewById(R.id.exit_dialog), true)
        } else {
            super.goBack()
        }
    }

    fun setupTimeDesc(rainConfig: RainConfig) {
        val timeConfig = rainConfig.timeConfig
        val timeDesc = findViewById<TextView>(R.id.rain_time_desc)
        val str = resources.getString(R.string.rain_time_info)
        // rain_time_info is used as a format string with timeConfig as its only argument.
        val desc = String.format(str, timeConfig)
        timeDesc.text = desc
    }

    /**
     * Builds the task, reward and ad ids for the reward dialog from a GameValueResult, and closes
     * this screen when the dialog closes or its double attempt ends.
     */
    private fun reportAward(result: GameValueResult) {
        val task = Task().apply {
            code = "hongbaoyu"
            name = "红包雨"
        }
        val reportReturn = ReportReturn().apply {
            code = task.code
            // No data, no awards or no amount gives 0; the amount is truncated by toInt.
            awardAmount = result.data?.awards?.getOrNull(0)?.amount?.toInt() ?: 0
            currentAmount = currentCoins + awardAmount
            // With no awardExtra the canDouble, power and amountExtra fields keep their
            // ReportReturn defaults; type 1 enables doubling and type 2 copies amountExtra.
            result.data?.awardExtra?.let {
                canDouble = it.type == 1
                power = it.power
                when (it.type) {
                    2 -> amountExtra = it.amountExtra
                }
            }
        }
        // Ad ids for the dialog itself and for its doubling ad, both read from the HONGBAOYU
        // config group.
        val info = AdInfo().apply {
            dialog_id = ConfigManager.getAdId(ConfigGroup.HONGBAOYU, ConfigKey.TANKUANG)
            double_id = ConfigManager.getAdId(ConfigGroup.HONGBAOYU, ConfigKey.TANKUANGFANBEI)
        }
        RewardDialogHelper.show(this, task, info, reportReturn, object: RewardDialogHelper.Callback{
            override fun onCoinsChanged(coins: Int) {}

            override fun onDoubleResult(success: Boolean) {
                // Finishes whether doubling succeeded or not.
                finish()
            }

            override fun onClosed() {
                finish()
            }

            override fun onDismissed() {}

        })
    }

    /**
     * Delivered on the main thread while registered, that is between initData and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WeChatLoginResult) {
        EventTracker.get().track("wechat_bind_status",
                "30187",
                EventParam("wechat_bind_status",
                if (event.isResultOk) "1" else "0")
        )

        // The ad and the withdraw after it follow whether or not the login result is ok.
        showRedEnvelopeAd()
    }

    private fun tryWithdraw() {
        // Without authorization only the login is started; the ad runs later from onMessageEvent
        // when a WeChatLoginResult event arrives.
        val weiXinAuthed = WeChatAccount.isAuthorized()
        if (!weiXinAuthed) {
            WeChatLogin.start()
        } else {
            showRedEnvelopeAd()
        }
    }

    /**
     * Shows the JIANGLIHOU ad and sends the withdraw request only from onAdClosed; the other
     * callbacks do nothing, so a display that never reaches onAdClosed sends no request.
     */
    fun showRedEnvelopeAd() {
        val adId = ConfigManager.getAdId(ConfigGroup.HONGBAOYU, ConfigKey.JIANGLIHOU)
        AdUtils.showAd(
            this,
            adId,
            object : AdListener {
                override fun onAdClosed(source: String, isLoaded: Boolean, ad: AdData) {
                    withdraw()

                }

                override fun onAdClicked(source: String, ad: AdData) {}

                override fun onAdRewarded(source: String, ad: AdData) {}

                override fun onAdShow(source: String, ad: AdData) {}

                override fun onAdShowFailure(source: String, ad: AdData) {}

                override fun onNative(source: String, view: View, ad: AdData) {}
            })
    }

    /**
     * Shows the WUJIANGLI ad and reports the red envelope rain event when it closes, regardless of
     * whether onAdRewarded was called.
     */
    fun showRewardVideoAd() {
        val adId = ConfigManager.getAdId(ConfigGroup.HONGBAOYU, ConfigKey.WUJIANGLI)
        AdUtils.showAd(
            this,
            adId,
            object : AdListener {
                override fun onAdClosed(source: String, isLoaded: Boolean, ad: AdData) {
                    val eventData: JSONObject = JSONObject()
                    eventData.put("eventName", "redEnvelopeRain")
                    // The server answer comes back through onEventReported, which passes it to
                    // reportAward.
                    presenter?.reportEvent(FlowConstant.GAME_KEY_REDC, eventData.toString())
                }

                override fun onAdClicked(source: String, ad: AdData) {}

                override fun onAdRewarded(source: String, ad: AdData) {}

                override fun onAdShow(source: String, ad: AdData) {}

                override fun onAdShowFailure(source: String, ad: AdData) {}

                override fun onNative(source: String, view: View, ad: AdData) {}
            })
    }

    /**
     * Receives the withdraw presenter and the withdraw outcome; only a successful result finishes
     * the activity, a failure shows a message and keeps it open.
     */
    private val withdrawCallback: WithdrawCallback = object : WithdrawCallback {
        override fun onWithdrawResult(result: RequestWithdrawResult) {
            if (result.isResultOk) {
                // On success the user sees a toast, the withdraw detail screen opens with channel
                // 微信 and the amount, and a notification is posted before this screen finishes.
                ToastUtils.showText(this@RainResultActivity, this@RainResultActivity.getText(com.lanvelia.R.string.money_sdk_wait_for_money))
                WithdrawDetailActivity.start(
                    this@RainResultActivity,
                    "微信",
                    this@RainResultActivity.awardValue.toString(),
                    ""
                )

                EventTracker.get().track("红包雨排行榜_立即提现_提现情况",
                    "",
                    EventParam("source", gameId),
                    EventParam("status", 1),
                    EventParam("reward_value", awardValue)
                )

                notifyWeChat(awardValue.toString())
                finish()
            } else {
                EventTracker.get().track("红包雨排行榜_立即提现_提现情况",
                    "",
                    EventParam("source", gameId),
                    EventParam("status", 0),
                    EventParam("reward_value", awardValue)
                )

                // Known result codes are shown with their localized string resources; any other
                // code shows the server message.
                val msg = when(result.code){
                    20000-> getString(com.lanvelia.R.string.money_sdk_app_withdrawa_quota_is_not_configured)
                    20001-> getString(com.lanvelia.R.string.money_sdk_get_money_no_exit)
                    20002-> getString(com.lanvelia.R.string.money_sdk_get_money_smoll_count_over)
                    20003-> getString(com.lanvelia.R.string.money_sdk_get_money_money_error)
                    20004-> getString(com.lanvelia.R.string.money_sdk_get_money_no_gold)
                    20005-> getString(com.lanvelia.R.string.money_sdk_get_money_type_error)
                    20006-> getString(com.lanvelia.R.string.money_sdk_get_money_error)
                    20007-> getString(com.lanvelia.R.string.money_sdk_get_money_no_exchange_rate)
                    20008-> getString(com.lanvelia.R.string.money_sdk_get_money_over_today)
                    else-> result.msg
                }
                ToastUtils.show(this@RainResultActivity, msg)
            }
        }

        override fun onWithdrawPresenter(presenter: WithdrawPresenter) {
            this@RainResultActivity.withdrawPresenter = presenter
        }
    }

    /**
     * Sends the WeChat account id and awardValue to the withdraw presenter; the outcome arrives in
     * withdrawCallback.onWithdrawResult.
     */
    fun withdraw() {
        this@RainResultActivity.withdrawPresenter?.requestWithdraw(
            WithdrawAccount.accountId(),
            awardValue,
            null,
            "1",
            FlowConstant.GAME_KEY_REDC_KEY
        )
        Logger.log("WeiXin", "微信提现" + awardValue + " 元")
    }

    //  通知微信已到账
    private fun notifyWeChat(value: String) {

        val context: Context = this@RainResultActivity
        // The package name serves as the channel id, so every call uses the same channel; on
        // Android O and later the channel is created first, which leaves an existing one
        // unchanged.
        val channelId = context.packageName
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = context.getString(com.lanvelia.R.string.base_app_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val notificationChannel = NotificationChannel(channelId, channelName, importance)
                manager.createNotificationChannel(notificationChannel)
                NotificationCompat.Builder(context, channelId)
            } else {
                NotificationCompat.Builder(context)
            }
        val packageManager: PackageManager = GlobalApplication.get().packageManager
        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT lets a
        // later call reuse the same PendingIntent with new extras.
        val intent: Intent = packageManager.getLaunchIntentForPackage(GlobalApplication.get().packageName)!!
        val pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentTitle(context.getString(R.string.base_app_name))
            .setContentText("微信到账${value}元，继续做任务赚更多！")
            .setSmallIcon(com.lanvelia.R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, com.lanvelia.R.mipmap.ic_launcher))
            .setDefaults(
                NotificationCompat.DEFAULT_VIBRATE
                        or NotificationCompat.DEFAULT_LIGHTS
            )
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
            .setAutoCancel(true)
            .build()
        // A fixed notification id, so a newer notification replaces an earlier one still shown.
        manager.notify(1684, builder.build())
    }

    /**
     * Handles the game value presenter callbacks, which reach it through the lifecycle proxy built
     * in initData.
     */
    private val gameEventListener: GameValueListener = object : GameValueListener {
        override fun onGamePresenter(mPresenter: GameValuePresenter) {
            presenter = mPresenter
        }

        override fun onEventQueried(gameCode: String, valueResult: GameValueResult) {
            // Only the red envelope rain game key is handled; results for other game codes are
            // ignored.
            if (gameCode == FlowConstant.GAME_KEY_REDC) {
                val amount = valueResult.data?.extensions?.gameEvents_LH__redEnvelopeRain?.award?.amount
                val extraReward = findViewById<TextView>(R.id.extra_reward)
                extraReward.text = "${amount}金币"
            }
        }


        override fun onEventReported(gameCode: String, valueResult: GameValueResult) {
            if (gameCode == FlowConstant.GAME_KEY_REDC) {
                reportAward(valueResult)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initData so the activity stops receiving
        // WeChatLoginResult events once destroyed.
        EventBusHelper.get().unregister(this)
    }
}
