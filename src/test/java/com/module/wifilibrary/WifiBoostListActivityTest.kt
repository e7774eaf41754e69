/*
 * Robolectric tests walk WifiBoostListActivity through its timed boost. One test follows the route
 * to the shared scene result page and its tracked clicks, one samples the loading circle's size
 * across the progress, and one checks back handling before and during boosting. Setup attaches the
 * global context and pauses the Choreographer, so animation frames run only as the main looper's
 * clock moves. Tracked events are read back from the log tag that EventTracker writes under.
 */
package com.module.wifilibrary

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.R as SceneR
import com.lanvelia.global.GlobalContext
import com.lanvelia.scene.CommonResultJumpInfo
import com.lanvelia.scene.SceneCommonResultActivity
import com.module.wifilibrary.adapter.WifiBoostListAdapter
import kotlinx.android.synthetic.main.activity_wifi_boost_list.*
import lib.core.stat.EventTracker
import lib.module.app.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiBoostListActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun attach() {
        GlobalContext.attach(app)
        // While paused, frames are posted to the main looper and run only when idle() advances its
        // clock, so the sampled progress and sizes follow the test's own time.
        ShadowChoreographer.setPaused(true)
    }

    // 10 ms steps: tasks posted on the way run at their own times.
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    /**
     * Only the event name is compared, which is the message text before the first '|'; a message
     * without '|' is kept whole.
     */
    private fun events() = ShadowLog.getLogsForTag(EventTracker.TAG).map { it.msg.substringBefore('|') }

    private fun page() = Robolectric.buildActivity(WifiBoostListActivity::class.java).setup().get()

    @Test
    fun boostFromRouteEndsOnTheResultPageWithItsExtras() {
        RouteNavigator.init(app)
        RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
        // Built from the intent the route started, so the page opens as the app would open it.
        val page = Robolectric.buildActivity(WifiBoostListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // 4000 ms of looper time lets the whole boost run, after which the page starts the result
        // activity and finishes itself.
        idle(4000)
        assertTrue(page.isFinishing)
        val result = shadowOf(app).nextStartedActivity
        assertEquals("一键加速", result.getStringExtra("key_scene_title"))
        // The percent varies per run. The regex accepts a whole number from 15 to 39, so 已加速15%
        // passes and 已加速40% fails.
        assertTrue(result.getStringExtra("key_scene_text")!!.matches(Regex("已加速(1[5-9]|[23]\\d)%")))
        assertEquals(R.drawable.ic_function_scene_wifi_speed, result.getIntExtra("key_scene_icon", 0))
        // The jump info is compared with equals after its round trip as a Serializable extra. Its
        // two event names are the ones the jump click must log further down.
        assertEquals(CommonResultJumpInfo("马上测速试试", "/speedTest/SpeedTestActivity", "网络加速_测速_点击", "新人_网络加速完成_马上测速_点击"),
            result.getSerializableExtra("key_scene_jump_info"))

        val shown = Robolectric.buildActivity(SceneCommonResultActivity::class.java, result).setup().get()
        fun view(id: Int) = shown.findViewById<TextView>(id)
        // The result page shows exactly the text that was passed in the intent, with a fixed tip
        // line below it.
        assertEquals(result.getStringExtra("key_scene_text"), view(SceneR.id.scene_result_text).text.toString())
        assertEquals("请放心使用", view(SceneR.id.scene_result_tip).text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(SceneR.id.scene_result_icon).visibility)
        assertEquals("马上测速试试", view(SceneR.id.scene_result_jump).text.toString())
        view(SceneR.id.scene_result_jump).performClick()
        assertTrue(shown.isFinishing && events().containsAll(listOf("网络加速_测速_点击", "新人_网络加速完成_马上测速_点击")))

        // A second page is built from the same intent to test the back button. The log is not
        // cleared between the two pages, so containsAll checks only for the new events.
        val again = Robolectric.buildActivity(SceneCommonResultActivity::class.java, result).setup().get()
        again.findViewById<View>(SceneR.id.scene_result_back).performClick()
        assertTrue(again.isFinishing && events().containsAll(listOf("网络加速_完成_返回_点击", "新人_网络加速完成_返回_点击")))
    }

    @Test
    fun circleGrowsHoldsAndShrinksWhileItemsFinishOneByOne() {
        val page = page()
        // items is the adapter's own list, so states() reads each item's current state every time
        // it is called.
        val items = (page.recycler_view.adapter as WifiBoostListAdapter).items
        fun states() = items.joinToString("") { it.state.toString() }
        val size = page.wifi_boost_loading_layout.layoutParams
        idle(500)
        // At 500 ms all six items are in state 1 and the circle is 115 high.
        assertEquals("111111" to 115, states() to size.height)
        idle(500)
        // The items turn to state 2 one at a time: the first at 1000 ms, all six by 2500 ms.
        assertEquals("211111", states())
        idle(1500)
        assertEquals("222222", states())

        val samples = mutableListOf<Pair<Float, Int>>()
        // Progress and height are sampled every 20 ms until the page finishes itself.
        while (!page.isFinishing) {
            idle(20)
            samples += page.wifi_boost_loading.progress to size.height
        }
        // Between 0.15 and 0.94 of progress the height holds at 233.
        assertTrue(samples.filter { it.first < 0.94f && it.first > 0.15f }.all { it.second == 233 })
        // Some sample between 0.95 and 0.98 has a height in 156..193, which shows the circle
        // shrinking on its way to the final 194 × 194.
        assertTrue(samples.any { it.first in 0.95f..0.98f && it.second in 156..193 })
        assertEquals(194 to 194, size.width to size.height)
    }

    @Test
    fun backIsIgnoredWhileBoosting() {
        // Before the boost begins, the back button closes the page.
        val waiting = page()
        waiting.back.performClick()
        assertTrue(waiting.isFinishing)

        val boosting = page()
        // After 600 ms the boost is running. The back button is ignored, and onKeyUp returns true,
        // consuming the back key, so the page stays open.
        idle(600)
        boosting.back.performClick()
        assertTrue(boosting.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertFalse(boosting.isFinishing)
    }
}
