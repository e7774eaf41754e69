/*
 * Walks ABMediationActivity through waiting for the AB plan, with log messages cut at '|' to give
 * bare event names. The page is launched with an ecpm extra while no plan is loaded. It stays
 * open, and 11 s of looper time gives a timeout report without finishing. After
 * AbTestManager.requestAbPlan and 600 ms more, the page finishes. A second launch with the same
 * intent then finishes during setup.
 */
package com.elrivel

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.sp.SpManager
import lib.ad.state.AdState
import lib.core.stat.EventTracker
import lib.module.abtest.AbTestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ABMediationActivityTest {

    /**
     * "AB_FAILED|x=1" gives "AB_FAILED"; a message with no '|' is kept whole.
     */
    private fun events() = ShadowLog.getLogsForTag(EventTracker.TAG).map { it.msg.substringBefore('|') }

    @Test
    fun waitsForTheAbPlanThenFinishes() {
        GlobalContext.attach(ApplicationProvider.getApplicationContext())
        // The app's start has loaded the plan; this page is tested before it is.
        shadowOf(Looper.getMainLooper()).idle()
        AdState.setState(AdState.State.IDLE)
        val intent = Intent(ApplicationProvider.getApplicationContext(), ABMediationActivity::class.java)
            .putExtra("req_key_ecpm", 12.5f)
        val waiting = Robolectric.buildActivity(ABMediationActivity::class.java, intent).setup().get()
        assertFalse(waiting.isFinishing)
        // The float 12.5f is stored and read back as the string "12.5".
        assertEquals("12.5", SpManager.getString("key_ecpm", null))
        // Checks presence only, in any order; the log keeps every event of the test.
        assertTrue(events().containsAll(listOf("启动_初始化AB_失败", "SPLASH_AB")))

        // The timeout only reports; the page keeps polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(events().contains("AB_FAILED"))
        assertFalse(waiting.isFinishing)

        AbTestManager.requestAbPlan()
        // Advances the looper clock so that the page's polling can see the requested plan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(waiting.isFinishing)

        // With the plan and the ecpm done, a new launch finishes at once.
        val done = Robolectric.buildActivity(ABMediationActivity::class.java, intent).setup().get()
        assertTrue(done.isFinishing)
        // The log still holds the earlier failure event, so this checks only that a success event
        // was added.
        assertTrue(events().contains("启动_初始化AB_成功"))
    }
}
