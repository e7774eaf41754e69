/*
 * Checks the application's start-up work: launch counting, the stored install version, the
 * USB-debugging event, activation flags, receiver registration, login with A/B plan loading, and
 * the page-leave event. A subclass sets up a same-day install with debugging on before the real
 * onCreate runs, and Config picks it for one test. Other tests use the default application, whose
 * package Robolectric reports as installed at time 0. Events are read as whole messages from log
 * lines under the AppEvent tag.
 */
package com.elrivel

import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.elrivel.receiver.NotificationReceiver
import com.elrivel.splash.SplashFrontActivity
import com.lanvelia.global.sp.SpManager
import lib.ad.state.AdState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The app installed just now, with USB debugging on, before its first start. */
class FreshInstallApp : StepApplication() {
    override fun onCreate() {
        // The install time and the debugging setting are written before super.onCreate, so the
        // parent's start-up sees a same-day install with debugging on.
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).firstInstallTime = System.currentTimeMillis()
        Settings.Secure.putInt(contentResolver, Settings.Global.ADB_ENABLED, 1)
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
class StepApplicationTest {

    private fun events() = ShadowLog.getLogsForTag("AppEvent").map { it.msg }

    @Test
    @Config(application = FreshInstallApp::class)
    fun firstStartOnTheInstallDay() {
        val app = ApplicationProvider.getApplicationContext<StepApplication>()
        assertEquals(1, SpManager.getInt("key_app_launch_count", 0))
        // The expected install version differs by day: 19 on the install day here, 1 in the
        // later-start test.
        assertEquals(19, SpManager.getInt("install_version", 0))
        assertTrue(events().contains("USB 调试模式_开启状态||status=1"))
        assertTrue(SpManager.getBoolean("key_activated_type_-1", false))
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is NotificationReceiver })

        // Login answers on the main thread; then the A/B plan is requested and loaded.
        assertEquals(0L, SpManager.getLong("key_login_succeed_time", 0L))
        // Running the looper delivers the login reply. Only after that is a login time stored and
        // the ad state LOADED.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SpManager.getLong("key_login_succeed_time", 0L) > 0)
        assertEquals(AdState.State.LOADED, AdState.getState())
    }

    @Test
    fun laterStartsKeepInstallVersionAndActivation() {
        // Robolectric's package was installed at time 0, a day before today.
        val app = ApplicationProvider.getApplicationContext<StepApplication>()
        assertEquals(1, SpManager.getInt("install_version", 0))
        assertTrue(events().contains("USB 调试模式_开启状态||status=0"))

        // Moving the install time to today and calling onCreate again acts as a second start. The
        // launch count rises to 2, while the stored install version and the single activation
        // event stay as the first start left them.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = System.currentTimeMillis()
        app.onCreate()
        assertEquals(2, SpManager.getInt("key_app_launch_count", 0))
        assertEquals(1, SpManager.getInt("install_version", 0))
        assertEquals(1, events().count { it.startsWith("activation|") })
    }

    @Test
    fun leavingAPageReportsItsName() {
        // After setup and pause the activity is not finishing, and a pause alone must not report
        // the leave event.
        val splash = Robolectric.buildActivity(SplashFrontActivity::class.java).setup().pause()
        assertFalse(events().any { it.startsWith("开屏广告-跳出") })
        splash.get().finish()
        // The leave event appears once the finishing activity goes through pause and destroy.
        splash.resume().pause().destroy()
        assertTrue(events().contains("开屏广告-跳出||"))
    }
}
