/*
 * Follows the WiFi-test screen from its scan animation to the start of the main screen with the
 * boost list on top. It counts the screen's one-time show events in AppEvent log lines. The first
 * visit waits out the animation with real sleeps and looper time. The second visit leaves by the
 * back key, must start the same two screens in the same order, and must add no event.
 */
package com.elrivel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.module.wifilibrary.WifiBoostListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestWifiActivityTest {

    /**
     * Counts messages that begin with the event name followed by '|', so a name that merely shares
     * a prefix is not counted.
     */
    private fun count(event: String) = ShadowLog.getLogsForTag("AppEvent").count { it.msg.startsWith("$event|") }

    @Test
    fun scanAnimationLeadsToMainWithTheBoostListOnTop() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val controller = Robolectric.buildActivity(TestWifiActivity::class.java).setup()
        assertEquals(1, count("新人_WiFi扫描中_展示"))
        // The composition loads on Lottie's worker thread, then plays on the main looper.
        val deadline = System.currentTimeMillis() + 5000
        // The loop stops as soon as any start is recorded, or after 5 s of wall time; the
        // assertions below fail if nothing was started by then.
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // The started activities are taken newest first: the boost list opened on top of main.
        assertEquals(WifiBoostListActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertEquals(1, count("新人_WiFi信号差_展示"))
        // It finishes once covered.
        controller.pause().stop()
        assertTrue(controller.get().isFinishing)

        // The events are one-time: a second visit left by the back key reports neither.
        val again = Robolectric.buildActivity(TestWifiActivity::class.java).setup()
        // Leaving by back skips the animation but still starts the boost list over main.
        again.get().onBackPressed()
        assertEquals(1, count("新人_WiFi扫描中_展示"))
        assertEquals(1, count("新人_WiFi信号差_展示"))
        assertEquals(WifiBoostListActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
    }
}
