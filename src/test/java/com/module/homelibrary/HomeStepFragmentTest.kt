/*
 * Drives the home step fragment, opened through its route inside a plain FragmentActivity. A
 * step-counter sensor is added, and activity recognition is granted unless a test says otherwise.
 * Choreographer frames are paused and spaced 20 ms apart, so the endless animations advance only
 * as looper time is run. Glide's URL loader is replaced by one that yields no data. The tests
 * cover the new-user dialogs, step totals, exchange tips, the coin box, the clipboard invite code
 * and the rain entry; the rain result page and the reward-video manager run for real so their
 * awards reach the same balance.
 */
package com.module.homelibrary

import android.Manifest
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.lanvelia.balance.BalanceManager
import com.lanvelia.global.config.BroadcastAction
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.newuser.NewUserDialog
import com.lanvelia.rain.RainManager
import com.lanvelia.rain.RainResultActivity
import com.lanvelia.sign.SignDialog
import com.lanvelia.view.MainHeaderView
import com.lanvelia.view.NormalGoldRewardDialog
import com.module.gamevaluelibrary.RewardVideoManager
import com.module.homelibrary.dialog.InviteCodeDialog
import lib.module.app.route.RouteNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import sdk.money.withdraw.WithdrawAccount
import java.io.InputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeStepFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var host: ActivityController<FragmentActivity>? = null
    private lateinit var page: HomeStepFragment

    /**
     * The permission is granted before the activity is built, and the sensor is added to this
     * activity's manager, the one the fragment reads. commitNow attaches the page at once, and
     * idle(0) then runs its posted start work.
     */
    private fun open(authorised: Boolean = true) {
        if (authorised) shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { host = it }.get()
        shadowOf(activity.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        page = RouteNavigator.navigate("/home/home/HomeStepFragment") as HomeStepFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle(0)
    }

    /**
     * The default frame delay is read when the test object is made and is restored in close, so
     * later tests get normal frames.
     */
    private val frameDelay = ShadowChoreographer.getFrameDelay()

    @Before
    fun framesByTheClock() {
        // The page animates without end: frames come only as app time passes.
        ShadowChoreographer.setPaused(true)
        // 20 ms matches the step that idle takes between frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20))
        // No picture is downloaded.
        Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java, Offline)
    }

    @After
    fun close() {
        // host is still null if a test fails before open, hence the safe calls.
        host?.pause()?.stop()?.destroy()
        ShadowChoreographer.setFrameDelay(frameDelay)
        ShadowChoreographer.setPaused(false)
    }

    // Runs the app for the seconds, then frame by frame until nothing due is held back.
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).run {
        idleFor(Duration.ofSeconds(seconds))
        // Takes up to 100 extra 20 ms steps, each only while some task is already due. With frames
        // paused, this lets due frames and their follow-up work run without going far past the
        // requested time.
        repeat(100) { if (nextScheduledTaskTime.toMillis() <= SystemClock.uptimeMillis()) idleFor(Duration.ofMillis(20)) }
    }
    private fun view(id: Int): View = page.requireView().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Clicks a view in the latest dialog, then runs due work, so any dialog it opens is already
     * showing when checked.
     */
    private fun click(id: Int) = dialog().findViewById<View>(id).performClick().also { idle(0) }
    /**
     * True if any Route log line records a navigate to exactly this path.
     */
    private fun routed(path: String) = ShadowLog.getLogsForTag("Route").any { it.msg == "navigate $path" }
    /**
     * Pausing and resuming the host makes the fragment run its resume refresh.
     */
    private fun reenter() = host!!.pause().resume().also { idle(0) }
    // The rain's result page as its route opens it, with one button tapped, then closed.
    private fun rainResult(award: Float, button: Int) {
        // Only the award is passed; the page gets no game id or break flag.
        RouteNavigator.navigate("/rainModule/rainModule/RainResultActivity", Bundle().apply { putFloat("AwardValue", award) })
        val rain = Robolectric.buildActivity(RainResultActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        rain.get().findViewById<View>(button).performClick()
        idle(0)
        rain.pause().stop().destroy()
    }

    @Test
    fun opensByRouteAndLeadsTheNewUserToSignIn() {
        SpManager.putInt("ad_switch_GUAKA", 1)
        open()
        assertEquals(View.GONE, view(R.id.loading_view).visibility)
        assertEquals(View.VISIBLE, view(R.id.view_sign_red_point).visibility)
        assertEquals("已签到0天", text(R.id.to_sign_text))

        val list = view(R.id.recyclerView) as RecyclerView
        val adapter = list.adapter!!
        // Rows are bound by hand, one holder per position, so every title is read without layout
        // or scrolling.
        val rows = (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).also { h -> adapter.bindViewHolder(h, it) }.itemView }
        assertEquals(listOf("参加步行挑战赛", "拿100现金", "免费拿P40 pro", "成语挑战赛", "刮刮卡"),
            rows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        rows[0].performClick()
        assertTrue(routed("/match/match/JoinMatchActivity"))

        // The new-user dialog shows first. Its OK gives a 5000-coin reward dialog and hides the
        // red-packet icon, and closing that opens the sign dialog.
        assertTrue(dialog() is NewUserDialog && dialog().isShowing)
        click(R.id.home_dialog_ok)
        assertTrue(dialog() is NormalGoldRewardDialog)
        assertEquals("+5000 金币", dialog().findViewById<TextView>(R.id.home_dialog_text).text)
        assertEquals(View.GONE, view(R.id.redPacketIv).visibility)
        click(R.id.home_dialog_close)
        assertTrue(dialog() is SignDialog)
    }

    @Test
    fun stepsAddTheSensorsChangeSinceTheBaselineToTodaysUpload() {
        // An upload time of today's start makes the stored 5000 count as today's upload; 1200 is
        // the stored local baseline.
        SpManager.putLong("key_upload_step_time", TimeUtil.getTodayStart())
        SpManager.putInt("key_uploaded_steps", 5000)
        SpManager.putInt("key_local_steps", 1200)
        open()
        assertEquals("5000", text(R.id.step_count_text))
        val sensors = page.requireActivity().getSystemService(SensorManager::class.java)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), floatArrayOf(1500f)).build())
        // A sensor reading of 1500 adds 1500 − 1200 = 300 to the uploaded 5000, giving 5300.
        assertEquals("5300", text(R.id.step_count_text))
    }

    @Test
    fun aClosedPageNoLongerHearsUserChanges() {
        open()
        // The log is cleared after removal, so any HomeStepFragment line seen after the broadcast
        // would come from a page that still listens.
        host!!.get().supportFragmentManager.beginTransaction().remove(page).commitNow()
        ShadowLog.clear()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(BroadcastAction.ACTION_USER_CHANGED))
        idle(0)
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("HomeStepFragment").map { it.msg })
    }

    @Test
    fun newUserDialogWaitsForBothSignalsOrTheEntry() {
        // Without the activity-recognition permission, the guide's tip holds off the new-user
        // dialog.
        open(authorised = false)
        // Only the new-user result came: the permission guide still shows its tip.
        assertFalse(dialog() is NewUserDialog)
        // A failure message without the trailing [null] does not bring up the dialog; the one with
        // it does.
        page.onGameStartFailure("json config error [GameOtherConfig]")
        idle(0)
        assertFalse(dialog() is NewUserDialog)
        page.onGameStartFailure("json config error [GameOtherConfig][null]")
        assertTrue(dialog() is NewUserDialog)
        click(R.id.home_dialog_close)
        // Closing the dialog leaves the red-packet icon visible, and tapping it reopens the
        // dialog.
        assertEquals(View.VISIBLE, view(R.id.redPacketIv).visibility)
        view(R.id.redPacketIv).performClick()
        assertTrue(dialog() is NewUserDialog && dialog().isShowing)
    }

    @Test
    fun exchangeTipsFollowPlayTimeCoinsAndWithdrawals() {
        open()
        fun tip() = text(R.id.exchange_tips_text)
        assertEquals("【新人专享】再玩 11 分钟,立可提现5.0元", tip())
        // The wait counts the time the app stays in front, with nothing paused: 5 minutes, run
        // minute by minute so that each of the page's re-checks runs on time.
        repeat(5) { idle(60) }
        // After 5 minutes in front, 11 − 5 = 6 minutes remain.
        assertEquals("【新人专享】再玩 6 分钟,立可提现5.0元", tip())
        // Ten minutes in the background add nothing (just over 5 minutes in front), 6 more in front end it.
        host!!.pause().stop()
        // The looper clock moves 600 s while the host is stopped, and that time must not shorten
        // the wait.
        idle(600)
        host!!.start().resume()
        idle(0)
        assertEquals("【新人专享】再玩 5 分钟,立可提现5.0元", tip())
        repeat(6) { idle(60) }
        // Six more minutes in front bring the total past 11, and the tip switches to its ready
        // form.
        assertEquals("【新人专享】累计金额5.0元立可提现", tip())
        // A first withdrawal (of a rain award) ends the new-user terms: below the top amount no tip.
        SpManager.putLong(WithdrawAccount.KEY_BALANCE, 5000L)
        rainResult(0.5f, R.id.withdraw_wx)
        reenter()
        assertEquals(View.GONE, view(R.id.exchange_tips).visibility)
        // 60000 stored coins, once refreshed, bring the tip back in its regular form.
        SpManager.putInt(BalanceManager.KEY_COINS, 60_000)
        BalanceManager.refresh()
        assertEquals("当前可提现5.0元", tip())
        assertEquals("提现到微信钱包", text(R.id.exchange_tips_wx))
        view(R.id.exchange_tips).performClick()
        assertTrue(routed("/exchangeModule/exchangeModule/ExchangeActivity"))
    }

    @Test
    fun boxCountsDownAfterItsAward() {
        open()
        val header = view(R.id.mainHeaderView) as MainHeaderView
        assertEquals("开宝箱", header.boxView.text.toString())
        header.boxView.performClick()
        // Opening the box and confirming gives 200 coins, and the box then counts down from 600
        // seconds.
        click(R.id.home_dialog_ok)
        assertTrue(dialog() is NormalGoldRewardDialog)
        assertEquals("200", text(R.id.coin_view_tv))
        assertEquals(TimeUtil.formatCountdown(600), header.boxView.text.toString())
        // The game-value parts' awards join the same balance: a watched video's, the rain's extra.
        RewardVideoManager(RewardCallback()).report("null", 1, "rvideo")
        rainResult(0f, R.id.extra_reward_layout)
        reenter()
        // The video and the rain extra add 110 coins together, so the refreshed total is 200 + 110
        // = 310.
        assertEquals("310", text(R.id.coin_view_tv))
        // The box opens at the stored time (of the real clock): 5.5 s ahead, then past.
        SpManager.putLong(BOX_TIME, System.currentTimeMillis() + 5_500L)
        idle(1)
        assertEquals(TimeUtil.formatCountdown(6), header.boxView.text.toString())
        SpManager.putLong(BOX_TIME, System.currentTimeMillis() - 1L)
        idle(1)
        assertEquals("开宝箱", header.boxView.text.toString())
    }

    @Test
    fun inviteCodeIsReadFromTheClipboardAndEntered() {
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The clipboard holds the code wrapped in invite_code tags.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "<invite_code>AB12CD</invite_code>"))
        open()
        fun checks(): Int {
            // Twenty short real sleeps alternate with looper runs, so work finished on other
            // threads is handled before the log lines are counted.
            repeat(20) { Thread.sleep(10); idle(0) }
            return ShadowLog.getLogsForTag("Invite").count { it.msg.startsWith("refreshInviteState") }
        }
        // On opening, the unforced check skips a code; the refresh's forced one takes it.
        assertEquals(1, checks())
        reenter()
        // The resume refresh adds one more check line.
        assertEquals(2, checks())
        clipboard.setPrimaryClip(ClipData.newPlainText("", "AB12CD"))
        reenter()
        // A clipboard text without the tags adds no check on the next refresh.
        assertEquals(2, checks())

        view(R.id.inputInviteCodeIv).performClick()
        assertTrue(dialog() is InviteCodeDialog)
        // The spaces around the code still lead to success, followed by one more check.
        dialog().findViewById<EditText>(R.id.home_dialog_input).setText(" AB12CD ")
        click(R.id.home_dialog_ok)
        assertEquals("填写邀请码成功", ShadowToast.getTextOfLatestToast())
        assertEquals(3, checks())
    }

    @Test
    fun rainEntryCountsDownToItsStart() {
        // A stored countdown of 3 with a config time of now: the entry shows 2 s on opening, one
        // less per second of looper time, then the start label.
        SpManager.putLong(RainManager.KEY_COUNTDOWN, 3L)
        SpManager.putString(RainManager.KEY_TIME, "20:00")
        SpManager.putLong(RainManager.KEY_CONFIG_TIME, System.currentTimeMillis())
        open()
        assertEquals(View.VISIBLE, view(R.id.rain_enter).visibility)
        assertEquals("00:00:02后开抢", text(R.id.rain_count_down_text))
        view(R.id.rain_enter).performClick()
        // Before the start, tapping the entry opens the rule route; after the start, it opens the
        // chat route.
        assertTrue(routed("/rainModule/rainModule/RainRuleActivity"))
        idle(1)
        assertEquals("00:00:01后开抢", text(R.id.rain_count_down_text))
        idle(1)
        assertEquals("立即开抢", text(R.id.rain_count_down_text))
        view(R.id.rain_enter).performClick()
        assertTrue(routed("/rainModule/rainModule/RainChatActivity"))
    }

    /**
     * Claims every GlideUrl but returns no load data for it, so no request is made.
     */
    private object Offline : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(f: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
            override fun buildLoadData(m: GlideUrl, w: Int, h: Int, o: Options): ModelLoader.LoadData<InputStream>? = null
            override fun handles(m: GlideUrl) = true
        }
        override fun teardown() {}
    }

    private companion object {
        /**
         * Preference key holding the box's open time in real-clock milliseconds.
         */
        const val BOX_TIME = "key_open_box_interval"
    }
}
