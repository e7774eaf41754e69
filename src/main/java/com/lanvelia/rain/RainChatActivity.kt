/*
 * Runs a timed red-packet round shown as a chat list. After an optional wait for a login
 * broadcast, reportGameStart asks the game presenter to start the round, and onGameStartSuccess
 * builds redPacketList from the returned awards, adds the first chat item, and starts both the
 * list and the once-per-second countdown. Each shown item adds the next one, and tapping an item
 * opens the envelope layout for that position. Opening an award packet adds its amount to
 * awardAmount and reports it through presenter.finishGame. The round ends in finishGame when the
 * countdown passes zero, when every packet is opened, or on a confirmed exit, and the result page
 * receives the total.
 */
package com.lanvelia.rain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvelia.global.basic.BasicActivity
import com.module.gamevaluelibrary.data.GameRainRedPacket
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RainConfig

import lib.core.common.event.Actions
import com.lanvelia.global.sp.SpManager as SpUtils
import com.lanvelia.global.util.LogUtil as Logger
import com.lanvelia.utils.SizeUtils as StatusBarUtils
import lib.core.common.util.TimeUtils
import com.lanvelia.global.util.ToastUtils
import lib.core.stat.EventParam
import lib.core.stat.EventTracker
import com.lanvelia.utils.ViewUtils
import lib.core.rain.RedPacket
import lib.core.rain.RedPacketItem
import lib.game.play.GameCallback
import lib.game.play.GamePresenter
import lib.game.play.GameRequest
import lib.game.play.GameType
import lib.module.app.route.RouteNavigator

import org.json.JSONObject

/**
 * 红包雨聊天页
 */
@Route(path = "/rainModule/rainModule/RainChatActivity")
class RainChatActivity : BasicActivity(), View.OnClickListener, RedPacketItem.Callback,
    RainChatListView.Listener {

    /**
     * Created once and registered only when a fresh login must be awaited; onDestroy unregisters
     * it.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Set through onPresenterCreated; while it is null, the start and finish requests made with ?.
     * are skipped.
     */
    private var presenter: GamePresenter? = null

    private var awards: List<GameRainRedPacket>? = null

    /**
     * Null until onGameStartSuccess, so getGameIdText returns an empty string before the round
     * starts.
     */
    private var config: RainConfig? = null

    /**
     * Running sum of opened packet amounts in raw units; it is divided by 10000 only when sent to
     * the result page.
     */
    private var awardAmount = 0

    /**
     * Position of the most recently clicked chat item; the delayed open action reads it.
     */
    private var selectedIndex = 0

    private var startTime = 0L

    /**
     * Seconds left in the round; countdownHandler decrements it.
     */
    private var countdown = 0

    /**
     * Holds one entry per award, in award order, at the same position as its chat item, so the
     * list index doubles as the chat position.
     */
    private val redPacketList = mutableListOf<RedPacket>()

    private val gameCallback = object : GameCallback() {

        override fun onPresenterCreated(mPresenter: GamePresenter) {
            presenter = mPresenter
        }

        override fun onGameFinishSuccess(gameCode: String, mGameValueResult: GameValueResult) {
            if (gameCode == GameType.RainRedPacket.code) {
                Logger.debug("RedPacketRain", "RainChatActivity - onGameFinishSuccess: ${mGameValueResult.data?.awards}")
            }
        }

        // Ignores other game codes. The order of steps is: validate awards, reject a repeated
        // round, build packets, configure and start the list, then start the countdown.
        override fun onGameStartSuccess(gameCode: String, mGameValueResult: GameValueResult) {
            if (gameCode == GameType.RainRedPacket.code) {
                val config = mGameValueResult.data?.extensions?.gameRedEnvelopeRain
                (this@RainChatActivity).config = config
                // With no awards there is nothing to show, so the page closes after a toast.
                if (config?.awards.isNullOrEmpty()) {
                    ToastUtils.show(this@RainChatActivity, "网络开小差了，稍等一下~")
                    finish()
                    return
                }
                //不能重复检查领取同一场次红包
                val gameId = config!!.volume
                if (gameId == SpUtils.getInstance().getLong("RainLastGameId", 0L)) {
                    RouteNavigator.navigate("/rainModule/rainModule/RainRuleActivity")
                    finish()
                    return
                }
                // Stored before any packet is shown, so reopening the page for the same round is
                // redirected to the rule page.
                SpUtils.getInstance().putLong("RainLastGameId", gameId)
                (this@RainChatActivity).awards = config.awards

                EventTracker.getInstance().track("抢红包聊天页_展示", "", EventParam("source", getGameIdText()))
                awards?.forEach {
                    // A packet counts as an award only when it has an award object with a nonzero
                    // amount; every packet starts unopened.
                    val value = it.award?.amount ?: 0
                    redPacketList.add(
                        RedPacket(
                            it.id,
                            (it.award != null && value != 0),
                            it.redEnvelopeAwardId,
                            value,
                            false
                        )
                    )
                }
                // maxTick is set before start() so the list runs with this round's envelope
                // interval.
                findViewById<RainChatListView>(R.id.chat_list).maxTick = config.roundEnvelopeInterval
                Logger.debug("RedPacketRain", "开始游戏: $config")

                // The first item is added here; every later item is added from onChatItemShown.
                addChatItem(false)

                findViewById<RainChatListView>(R.id.chat_list).start()

                startCountdown()
                RainManager.instance.setRemainingTime(config.roundRemainingTime)
            }
        }

        override fun onGameStartFailure(gameCode: String?) {
            super.onGameStartFailure(gameCode)
            Logger.error("RedPacketRain", "RainChatActivity - onGameStartFailure: $gameCode")
        }

    }

    /**
     * Runs on the main looper, so it can touch views directly.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The value is decremented before it is shown, and startCountdown sends the first
            // message with no delay. With a remaining time of 3, the display goes 3, then 2 at
            // once, then 1 and 0 a second apart; the next tick reaches -1 and ends the round about
            // 3 seconds in.
            countdown--
            if (countdown < 0) {
                finishGame(false)
                return
            }
            findViewById<TextView>(R.id.finish_count_down).text = TimeUtils.formatSeconds(countdown)
            sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Returns 0 because initLayout sets the content view through data binding.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initLayout() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_rain_chat)
    }

    override fun initData() {
        // Reassigning layoutParams makes the new status-bar height take effect. The same is done
        // for get_red_packet_top1 below.
        findViewById<View>(R.id.topStatusHeightView).let {
            it.layoutParams.height = StatusBarUtils.getStatusBarHeight()
            it.layoutParams = it.layoutParams
        }
        findViewById<View>(R.id.get_red_packet_top1).let {
            it.layoutParams.height = StatusBarUtils.getStatusBarHeight()
            it.layoutParams = it.layoutParams
        }
        findViewById<RainChatListView>(R.id.chat_list).setListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.big_red_packet_close).apply {
            ViewUtils.applyClickEffect(this)
            setOnClickListener(this@RainChatActivity)
        }
        findViewById<ImageView>(R.id.get_red_packet_back).apply {
            ViewUtils.applyClickEffect(this)
            setOnClickListener(this@RainChatActivity)
        }
        findViewById<LottieAnimationView>(R.id.big_red_packet_open).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_continue).setOnClickListener(this)

        // The member count in the title is random, between 450 and 1000 inclusive.
        findViewById<TextView>(R.id.title_text).text =
            getString(R.string.base_app_name) + "整点红包群" +
                    "（${(450..1000).random()}）"

        // When more than 8640000 ms have passed since the stored login time, or no time is stored
        // (the default 0), the start waits for the login broadcast.
        if (System.currentTimeMillis() -
            SpUtils.getInstance().getLong("key_login_succeed_time", 0L) > 8640000L) {
            registerLoginReceiver()
        } else {
            reportGameStart()
        }
        startTime = System.currentTimeMillis()
    }

    /**
     * Each branch compares the clicked view by identity against the view found by id.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.back) -> {
                handleBackPressed()
            }

            findViewById<ImageView>(R.id.big_red_packet_close) -> {
                ViewUtils.setVisible(findViewById(R.id.show_red_packet_layout), false)
                finishIfAllOpened()
            }

            findViewById<ImageView>(R.id.get_red_packet_back) -> {
                ViewUtils.setVisible(findViewById(R.id.get_red_packet_layout), false)
                finishIfAllOpened()
            }

            // The open action runs after 200 ms. An already opened packet is left alone, which
            // stops repeated taps from adding its amount twice.
            findViewById<LottieAnimationView>(R.id.big_red_packet_open) -> {
                findViewById<LottieAnimationView>(R.id.big_red_packet_open).postDelayed({
                    if (redPacketList[selectedIndex].opened) return@postDelayed
                    ViewUtils.setVisible(findViewById(R.id.show_red_packet_layout), false)
                    ViewUtils.setVisible(findViewById(R.id.get_red_packet_layout), true)

                    // This runs 200 ms after the tap and uses selectedIndex as it is at that
                    // moment. Only the first run adds the packet's amount to the total.
                    redPacketList[selectedIndex].opened = true
                    (findViewById<RainChatListView>(R.id.chat_list).list[selectedIndex] as RedPacketItem).showOpened()

                    awardAmount += redPacketList[selectedIndex].amount

                    // The result is reported with the packet's awardId, once for each packet that
                    // is opened.
                    val jsonObject = JSONObject()
                    jsonObject.put("redEnvelopeAwardId", redPacketList[selectedIndex].awardId)
                    presenter?.finishGame(
                        GameType.RainRedPacket.code,
                        jsonObject.toString()
                    )

                    EventTracker.getInstance().track(
                        "红包雨_打开红包信封",
                        "",
                        EventParam("source", getGameIdText()),
                        EventParam("id", selectedIndex + 1),
                        EventParam(
                            "reward_value",
                            "${findViewById<TextView>(R.id.get_red_packet_num).text}"
                        )
                    )
                }, 200)
            }

            findViewById<TextView>(R.id.exit_dialog_exit) -> {
                // Milliseconds are turned into seconds as a float, so 12500 ms is reported as
                // 12.5.
                val stayTime = (System.currentTimeMillis() - startTime) * 1f / 1000
                EventTracker.getInstance().track(
                    "抢红包聊天页_关闭弹窗_点击确认退出", "",
                    EventParam("source", getGameIdText()),
                    EventParam("value", stayTime),
                    EventParam("show", findViewById<RainChatListView>(R.id.chat_list).list.size)
                )
                finishGame(true)
            }

            findViewById<TextView>(R.id.exit_dialog_continue) -> {
                EventTracker.getInstance().track(
                    "抢红包聊天页_关闭弹窗_点击继续抢红包", "",
                    EventParam("source", getGameIdText())
                )
                ViewUtils.setVisible(findViewById(R.id.exit_dialog), false)
            }

        }

    }

    /**
     * Multiplies volume by 1000 before TimeUtils.formatDate. Without a config it returns an empty
     * string, and every tracking event and the result page use that value.
     */
    private fun getGameIdText(): String {
        return config?.let {
            val timestamp = it.volume * 1000
            TimeUtils.formatDate(timestamp)
        } ?: ""
    }

    private fun reportGameStart() {
        // the presenter is handed back through onPresenterCreated
        GameRequest(gameCallback)
        // Requests as many envelopes as the current config's roundMaxEnvelopeCount; with no
        // config, the value put is null.
        val jsonObject = JSONObject()
        val config = RainManager.instance.currentConfig()
        jsonObject.put("redEnvelopeCount", config?.roundMaxEnvelopeCount)
        presenter?.startGame(GameType.RainRedPacket.code, jsonObject.toString())
    }

    private fun registerLoginReceiver() {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (Actions.ACTION_LOGIN_SUCCEED == intent?.action) {
                        reportGameStart()
                    }
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction(Actions.ACTION_LOGIN_SUCCEED)
        // Each call registers the same receiver instance for the login action.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, filter)
    }

    private fun startCountdown() {
        // A round with no time left ends at once, and the handler is not started.
        if (config?.roundRemainingTime == 0) {
            finishGame(false)
            return
        }
        countdown = config!!.roundRemainingTime
        findViewById<TextView>(R.id.finish_count_down).text = TimeUtils.formatSeconds(countdown)
        countdownHandler.sendEmptyMessage(0)
    }

    /**
     * Hides the open result layout, then the envelope layout, before showing the exit dialog; each
     * hide step checks whether all packets are done.
     */
    override fun handleBackPressed() {
        if (ViewUtils.isVisible(findViewById(R.id.get_red_packet_layout))) {
            ViewUtils.setVisible(findViewById(R.id.get_red_packet_layout), false)
            finishIfAllOpened()
            return
        }
        if (ViewUtils.isVisible(findViewById(R.id.show_red_packet_layout))) {
            ViewUtils.setVisible(findViewById(R.id.show_red_packet_layout), false)
            finishIfAllOpened()
            return
        }
        EventTracker.getInstance().track(
            "抢红包聊天页_点击关闭", "",
            EventParam("source", getGameIdText())
        )
        ViewUtils.setVisible(findViewById(R.id.exit_dialog), true)
    }

    /**
     * Pending countdown messages are removed so no tick can reach finishGame after destruction;
     * the login receiver is released too.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<RainChatListView>(R.id.chat_list).release()
        countdownHandler.removeCallbacksAndMessages(null)
        receiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }


    /**
     * Positions at or past the packet count have no RedPacket, so taps on them do nothing.
     */
    override fun onChatItemClick(position: Int) {
        if (position >= redPacketList.size) {
            return
        }
        selectedIndex = position
        val item = redPacketList[position]
        ViewUtils.setVisible(findViewById(R.id.show_red_packet_layout), true)

        EventTracker.getInstance().track(
            "抢红包聊天窗_点击红包", "",
            EventParam("source", getGameIdText()),
            EventParam("id", position + 1),
            EventParam("status", item.hasAward)
        )
        // An award packet shows its amount. If already opened, it goes straight to the result
        // layout; otherwise the open button waits for the delayed open action.
        if (item.hasAward) {
            // The raw amount is divided by 10000 for display, so 3000 shows as 0.3.
            val numText = "" + (item.amount * 1f / 10000)
            findViewById<TextView>(R.id.get_red_packet_num).text = numText
            if (item.opened) {
                ViewUtils.setVisible(findViewById(R.id.show_red_packet_layout), false)
                ViewUtils.setVisible(findViewById(R.id.get_red_packet_layout), true)
            } else {
                findViewById<TextView>(R.id.big_red_packet_desc).text = "恭喜发财，大吉大利"
                ViewUtils.setVisible(findViewById(R.id.big_red_packet_open), true)
            }
        } else {
            // A packet without an award is marked opened on its first click, so it counts toward
            // finishIfAllOpened without an open tap.
            findViewById<TextView>(R.id.big_red_packet_desc).text = "手慢了，红包派完了"
            ViewUtils.setVisible(findViewById(R.id.big_red_packet_open), false)
            item.opened = true
            (findViewById<RainChatListView>(R.id.chat_list).list[position] as RedPacketItem).showOpened()
        }
    }

    /**
     * Each shown item adds the next while positions remain. With 3 packets, showing position 2
     * adds a fourth item created with last = true, and onChatItemClick ignores clicks on it.
     */
    override fun onChatItemShown(position: Int) {
        if (redPacketList.size > position) {
            addChatItem(position == redPacketList.size - 1)
        }
    }

    /**
     * Ends the round only when every packet is opened. An empty list also counts as all opened.
     */
    private fun finishIfAllOpened() {
        var allOpened: Boolean? = true
        redPacketList.forEach {
            // Once any packet is unopened, the flag becomes false and stays false for the rest of
            // the loop.
            allOpened = allOpened != null && allOpened == true && it.opened
        }
        if (allOpened == true) {
            finishGame(false)
        }
    }

    /**
     * The item is inflated without being attached, then handed to RainChatListView.addChatItem.
     */
    private fun addChatItem(last: Boolean) {
        val itemBinding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.rain_chat_item,
            findViewById(R.id.chat_list), false
        )
        val view = itemBinding.root.findViewById<View>(R.id.rain_chat_item)

        // The list's current size becomes the new item's index, which matches its position in
        // redPacketList.
        val chatItem =
            RedPacketItem(view, last, findViewById<RainChatListView>(R.id.chat_list).list.size)
        config?.run {
            chatItem.setTick(roundEnvelopeInterval)
        }

        chatItem.setCallback(this)
        findViewById<RainChatListView>(R.id.chat_list).addChatItem(chatItem)

        // The scroll is delayed 300 ms, after the new item is in the layout, so FOCUS_DOWN reaches
        // it.
        findViewById<ScrollView>(R.id.chat_scroll_view).postDelayed({
            findViewById<ScrollView>(R.id.chat_scroll_view).fullScroll(
                ScrollView.FOCUS_DOWN
            )
        }, 300)
    }

    /**
     * Pending ticks are cleared first so the countdown cannot call finishGame a second time.
     * isBreak is true only for the confirmed exit; the total is sent divided by 10000.
     */
    private fun finishGame(isBreak: Boolean) {
        countdownHandler.removeCallbacksAndMessages(null)
        finish()
        ARouter.getInstance().build("/rainModule/rainModule/RainResultActivity")
            .withFloat("AwardValue", awardAmount * 1f / 10000)
            .withString("GameId", getGameIdText())
            .withBoolean("IsBreak", isBreak)
            .navigation()
    }
}
