/*
 * Opens the power saving page through the route navigator under Robolectric with the Choreographer
 * paused, so frames and posted tasks advance only as the tests step the main looper clock. One
 * test follows a full scan: it samples the description every 50 ms, expects the seven schedule
 * strings and then a summary with a minute count, and inspects the result page the scan starts.
 * The other stores a last-scan time in SpManager to choose between the reenter animation and the
 * scan.
 */
package com.module.powersaving

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.R as SceneR
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.sp.SpManager
import com.lanvelia.scene.SceneCommonResultActivity
import lib.module.app.route.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PowerSavingActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun attach() {
        GlobalContext.attach(app)
        // Frames follow the clock that idle() advances.
        ShadowChoreographer.setPaused(true)
    }

    // 10 ms steps: tasks posted on the way run at their own times.
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    private fun open(): PowerSavingActivity {
        RouteNavigator.init(app)
        // The route only starts the activity through the application. Its intent is read back from
        // the shadow and built, so whatever the route put in it reaches the page.
        RouteNavigator.navigate("/powersaving/PowerSavingActivity")
        val page = Robolectric.buildActivity(PowerSavingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The compositions load on Lottie's worker thread: wait for them in real time.
        val views = listOf(R.id.power_saving_play_view, R.id.power_saving_reenter_play_view).map { page.findViewById<LottieAnimationView>(it) }
        // Real-time cap of ten seconds, so a composition that never loads ends the wait instead of
        // hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (views.any { it.composition == null } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    private fun shown(page: Activity, id: Int) = page.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun scanWalksTheScheduleTextsToTheResultPage() {
        val page = open()
        val desc = page.findViewById<TextView>(R.id.power_saving_desc_tv)
        val texts = mutableListOf<String>()
        // Eighty samples of 50 ms cover four seconds of looper time. A text is recorded only when
        // it is non-empty and differs from the last one, so each step appears once.
        repeat(80) {
            idle(50)
            desc.text.toString().let { if (it.isNotEmpty() && texts.lastOrNull() != it) texts += it }
        }
        // Looks up the string ids by name, suffixes 1 through 7, and resolves them in order.
        val schedule = (1..7).map { page.getString(R.string::class.java.getField("power_saving_scan_schedule_$it").getInt(null)) }
        assertEquals(schedule, texts.dropLast(1))
        // Takes the first run of digits in the summary as the minute count, then requires the
        // summary to equal schedule 8 formatted with it.
        val minutes = Regex("\\d+").find(texts.last())!!.value.toInt()
        assertEquals(page.getString(R.string.power_saving_scan_schedule_8, minutes), texts.last())
        assertTrue(minutes in 20..35 && page.isFinishing)

        // The scan finishes its page and starts the common result activity. Building that activity
        // from the intent checks the title and texts passed along.
        val result = shadowOf(app).nextStartedActivity
        assertEquals(SceneCommonResultActivity::class.java.name, result.component!!.className)
        val shownPage = Robolectric.buildActivity(SceneCommonResultActivity::class.java, result).setup().get()
        fun text(id: Int) = shownPage.findViewById<TextView>(id).text.toString()
        assertEquals(page.getString(R.string.power_saving_title), text(SceneR.id.scene_result_title))
        assertEquals(page.getString(R.string.power_saving_scan_result_time, minutes), text(SceneR.id.scene_result_text))
        assertEquals(page.getString(R.string.power_saving_scan_result_app, 1), text(SceneR.id.scene_result_tip))
        assertTrue(!shown(shownPage, SceneR.id.scene_result_jump) && !shown(shownPage, SceneR.id.scene_result_icon))
        shownPage.findViewById<View>(SceneR.id.scene_result_back).performClick()
        assertTrue(shownPage.isFinishing)
    }

    @Test
    fun withinFiveMinutesOfAScanTheReenterAnimationRunsInstead() {
        // Four minutes ago is within five, so the reenter container shows. After 1.5 s the result
        // intent carries the reenter text and no tip; a time six minutes back gets the full scan
        // again.
        SpManager.putLong("key_power_saving_last_time", System.currentTimeMillis() - 4 * 60_000)
        val page = open()
        assertTrue(shown(page, R.id.power_saving_reenter_container) && !shown(page, R.id.power_saving_scan_container))
        idle(1500)
        val result = shadowOf(app).nextStartedActivity
        assertEquals(page.getString(R.string.power_saving_reenter_result), result.getStringExtra("key_scene_text"))
        assertNull(result.getStringExtra("key_scene_text_tip"))

        SpManager.putLong("key_power_saving_last_time", System.currentTimeMillis() - 6 * 60_000)
        val later = open()
        assertTrue(shown(later, R.id.power_saving_scan_container) && !shown(later, R.id.power_saving_reenter_container))
    }
}
