/*
 * Plays rounds of the red-envelope chat page opened through its route: the login wait, the timed
 * messages, opening envelopes, the exit dialog, the countdown end and the result page it starts.
 * Each test stores the round's parameters before open and runs the main looper for the timed work.
 * The result intent is read from the application shadow. Controllers are kept in pages so tearDown
 * can destroy every page still open. Clearing the broadcast manager keeps receivers from one test
 * from hearing the next test's broadcasts.
 */
package com.lanvelia.rain

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.sp.SpManager
import lib.core.common.event.Actions
import lib.core.common.util.TimeUtils
import lib.module.app.route.RouteNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RainChatActivityTest {

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private val pages = mutableListOf<ActivityController<RainChatActivity>>()

    private fun open(): RainChatActivity {
        // The route records a start, and the page is built from that recorded intent and kept for
        // tearDown.
        RouteNavigator.navigate("/rainModule/rainModule/RainChatActivity")
        return Robolectric.buildActivity(RainChatActivity::class.java, app.nextStartedActivity).setup().also { pages.add(it) }.get()
    }

    /** The local broadcast manager outlives a test. */
    @After
    fun tearDown() {
        pages.forEach { it.pause().stop().destroy() }
        // Clearing the static singleton field by reflection makes the next getInstance create a
        // fresh manager.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Takes the next recorded start and fails unless it is the result page.
     */
    private fun result(): Intent =
        app.nextStartedActivity.also { assertEquals(RainResultActivity::class.java.name, it.component?.className) }

    private fun RainChatActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun RainChatActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun roundPlaysFromItsRouteToTheResultPage() {
        // With at most 3 envelopes, the round shows 4 messages, the last one closing it.
        SpManager.putInt(RainManager.KEY_MAX_ENVELOPE_COUNT, 3)
        idle()
        // No login in the last 2.4 hours: the round waits for the login broadcast.
        SpManager.putLong("key_login_succeed_time", System.currentTimeMillis() - 9_000_000L)
        val chat = open()
        val list = chat.findViewById<RainChatListView>(R.id.chat_list)
        assertEquals(0, list.list.size)
        LocalBroadcastManager.getInstance(chat).sendBroadcast(Intent(Actions.ACTION_LOGIN_SUCCEED))
        idle()
        assertEquals("00:29", chat.findViewById<TextView>(R.id.finish_count_down).text)
        // Only the first message shows at the start; the second waits hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE), list.list.map { it.view.visibility })
        // One message every 2 s; the fourth closes the round.
        idle(6500)
        // 6.5 s at one message per 2 s adds three messages to the first, four in all.
        assertEquals(4, list.list.size)
        assertTrue(list.list.all { it.view.visibility == View.VISIBLE } && list.list[3].last)

        // The first two envelopes each hold 2500, so after both the stored balance is 5000.
        for (i in 0..1) {
            list.list[i].view.performClick()
            // 2500 in 1/10000 yuan.
            assertEquals("0.25", chat.findViewById<TextView>(R.id.get_red_packet_num).text)
            chat.click(R.id.big_red_packet_open)
            // The open step needs 200 ms before the received layout shows and the item is marked
            // opened.
            idle(200)
            assertTrue(chat.shown(R.id.get_red_packet_layout) && list.list[i].opened)
            chat.click(R.id.get_red_packet_back)
        }
        assertTrue(!chat.isFinishing)
        assertEquals(5000L, SpManager.getLong("key_money_balance", 0L))
        // The third is empty: seen, it counts as opened, and closing it ends the round.
        list.list[2].view.performClick()
        assertTrue(!chat.shown(R.id.big_red_packet_open))
        chat.click(R.id.big_red_packet_close)
        assertTrue(chat.isFinishing)
        // The 0.5 award is the 5000 balance counted in 1/10000 yuan.
        val intent = result()
        assertEquals(0.5f, intent.getFloatExtra("AwardValue", 0f))
        assertEquals(false, intent.getBooleanExtra("IsBreak", true))
        // The stored game id is in seconds, and formatDate takes milliseconds, hence the ×1000.
        val volume = SpManager.getLong("RainLastGameId", 0L)
        assertEquals(TimeUtils.formatDate(volume * 1000), intent.getStringExtra("GameId"))
    }

    @Test
    fun leavingBreaksTheRoundAndTheRoundIsNotPlayedTwice() {
        // A login time of now lets the round start without waiting for the broadcast.
        SpManager.putLong("key_login_succeed_time", System.currentTimeMillis())
        val chat = open()
        idle()
        // The first back press opens the exit dialog; continue closes it and play goes on.
        chat.onBackKeyPressed()
        chat.click(R.id.exit_dialog_continue)
        assertTrue(!chat.shown(R.id.exit_dialog))
        chat.onBackKeyPressed()
        chat.click(R.id.exit_dialog_exit)
        // Leaving through the exit button marks the result as broken.
        assertEquals(true, result().getBooleanExtra("IsBreak", false))

        // A second open for the same round finishes at once. The test also expects a navigate
        // attempt to the rule page, which is logged as having no route.
        val again = open()
        idle()
        assertTrue(again.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("Route").any { it.msg == "no route /rainModule/rainModule/RainRuleActivity" })
    }

    @Test
    fun aDoubleTapOpensTheEnvelopeOnce() {
        SpManager.putInt(RainManager.KEY_MAX_ENVELOPE_COUNT, 3)
        SpManager.putLong("key_login_succeed_time", System.currentTimeMillis())
        val chat = open()
        idle()
        chat.findViewById<RainChatListView>(R.id.chat_list).list[0].view.performClick()
        // The second tap must not add a second award: the result carries 0.25, one envelope's
        // worth.
        repeat(2) { chat.click(R.id.big_red_packet_open) }
        idle(200)
        chat.click(R.id.get_red_packet_back)
        chat.onBackKeyPressed()
        chat.click(R.id.exit_dialog_exit)
        assertEquals(0.25f, result().getFloatExtra("AwardValue", 0f))
    }

    @Test
    fun aClosedPageStartsNoRoundOnALaterLogin() {
        idle()
        SpManager.putLong("key_login_succeed_time", System.currentTimeMillis() - 9_000_000L)
        open()
        // The page is destroyed and also removed from pages, so tearDown does not destroy it
        // twice.
        pages.removeAt(0).pause().stop().destroy()
        // A login broadcast after destruction must not start a round, so no game id is stored.
        LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()).sendBroadcast(Intent(Actions.ACTION_LOGIN_SUCCEED))
        idle()
        assertEquals(0L, SpManager.getLong("RainLastGameId", 0L))
    }

    @Test
    fun emptyRoundClosesAndTheCountdownEndsARound() {
        // With no envelopes the page shows a network toast and finishes.
        SpManager.putInt(RainManager.KEY_MAX_ENVELOPE_COUNT, 0)
        val empty = open()
        idle()
        assertEquals("网络开小差了，稍等一下~", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)

        SpManager.putInt(RainManager.KEY_MAX_ENVELOPE_COUNT, 5)
        // In a 3-second round, the countdown reads 00:02 once started. The page is still open at
        // 2.5 s, and the result page has been started by 3.5 s.
        SpManager.putInt(RainManager.KEY_ROUND_SECONDS, 3)
        val chat = open()
        idle()
        assertEquals("00:02", chat.findViewById<TextView>(R.id.finish_count_down).text)
        idle(2500)
        assertTrue(!chat.isFinishing)
        idle(1000)
        assertEquals(false, result().getBooleanExtra("IsBreak", true))
    }
}
