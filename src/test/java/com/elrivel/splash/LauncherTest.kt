/*
 * Checks where the splash screen sends a user. A new user whose ad plan is still loading gets the
 * WiFi test with the A/B wait page on top, and the stored eCPM is passed along. A returning user
 * whose plan has loaded goes straight to the main route. Started intents are read from the
 * application shadow, newest first.
 */
package com.elrivel.splash

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elrivel.ABMediationActivity
import com.elrivel.MainActivity
import com.elrivel.TestWifiActivity
import com.lanvelia.global.sp.SpManager
import lib.ad.state.AdState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Test
    fun newUserGetsWifiTestUnderTheAbWaitPage() {
        // Start-up work runs first, so the LOADING state set next is the one the splash sees.
        shadowOf(Looper.getMainLooper()).idle()
        AdState.setState(AdState.State.LOADING)
        // The stored string 3.5 must reach the wait page as the float extra 3.5.
        SpManager.putString("key_ecpm", "3.5")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No ad fills: the splash finishes after its ~2 s dialog phase (Timer thread, real time).
        val deadline = System.currentTimeMillis() + 5000
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(splash.isFinishing)
        // Robolectric hands back the last started first: the wait page, on top.
        val abWait = app.nextStartedActivity
        assertEquals(ABMediationActivity::class.java.name, abWait.component?.className)
        assertEquals(3.5f, abWait.getFloatExtra("req_key_ecpm", -1f))
        assertEquals(TestWifiActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun returningUserWithThePlanGetsTheMainRoute() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdState.State.LOADED, AdState.getState())
        // A stored launch count of 2 makes this a returning user.
        SpManager.putInt("key_app_launch_count", 2)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create()
        // Only create has run, and calling onAdFinished directly triggers the routing without
        // showing any ad.
        controller.get().onAdFinished()
        // Opened by its route, through the application context.
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
        // Exactly one start was made: nothing is left after main.
        assertNull(app.nextStartedActivity)
        controller.destroy()
    }
}
