/*
 * Tests the splash screen under Robolectric through a subclass that counts its ad-finished and
 * back-pressed callbacks. Events are read from ShadowLog under the AppEvent tag and matched by the
 * name before the first '|'. The first test covers the case with no ad configuration. The creation
 * event is logged at once, but the finish waits for a timer on a real thread, so the test sleeps
 * and drains the main looper until the failure arrives. The second test checks that a back key
 * press never reaches onBackPressed.
 */
package com.dalnora.ui.splash

import android.os.Looper
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class TestSplashActivity : SplashActivity() {
    var finishedCount = 0
    var backPressedCount = 0
    /**
     * Kotlin warns when an override of the platform's deprecated onBackPressed is not itself
     * marked deprecated.
     */
    @Deprecated("test hook")
    override fun onBackPressed() {
        backPressedCount++
        super.onBackPressed()
    }
    /**
     * This only counts calls and does not run the base class's handling.
     */
    override fun onAdFinished() {
        finishedCount++
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        // Runs before each test so GlobalContext holds the Robolectric application before any
        // activity is built.
        GlobalContext.attach(ApplicationProvider.getApplicationContext())
    }

    /**
     * Matches the name plus '|' as a prefix, so "开屏广告_完成|status=失败" matches 开屏广告_完成, but a longer
     * event name starting with the same text does not.
     */
    private fun events(name: String) =
        ShadowLog.getLogsForTag("AppEvent").map { it.msg }.filter { it.startsWith("$name|") }

    @Test
    fun withoutAdConfigWaitsForDialogPhaseThenFinishesWithFailure() {
        val activity = Robolectric.buildActivity(TestSplashActivity::class.java).setup().get()
        // Runs the main-looper tasks that were posted during setup before the first checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, events("开屏广告_创建").size)
        // The failure is held back until the ~2 s dialog phase (Timer thread, real time) ends.
        assertEquals(0, activity.finishedCount)
        assertFalse(activity.isFinishing)

        // Polls for at most 5 s of real time in 100 ms sleeps. Each pass idles the main looper so
        // that work posted from the timer thread runs.
        val deadline = System.currentTimeMillis() + 5000
        while (activity.finishedCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, activity.finishedCount)
        assertTrue(activity.isFinishing)
        val done = events("开屏广告_完成")
        assertEquals(1, done.size)
        // The message is passed as the assertion text so that a failure shows the logged event.
        assertTrue(done[0], done[0].contains("status=失败"))
    }

    @Test
    fun backKeyIsConsumed() {
        val controller = Robolectric.buildActivity(TestSplashActivity::class.java).setup()
        val activity = controller.get()
        // Both down and up are sent, and a back count of 0 afterwards shows the key never reached
        // onBackPressed.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(0, activity.backPressedCount)
        controller.destroy()
    }
}
