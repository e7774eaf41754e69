/*
 * Broadcasts each notification action to the application and checks, through Route log lines, that
 * the app's receiver asks the route navigator for the matching screen, in the order sent.
 */
package com.elrivel.receiver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import lib.core.notify.NotificationActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {

    @Test
    fun eachActionOpensItsScreenThroughTheAppsReceiver() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A linked map keeps insertion order, so the expected routes line up with the order the
        // broadcasts are sent. The WiFi action expects the main route with a bundle setting
        // mCheckIndex to 0.
        val routes = linkedMapOf(
            NotificationActions.ACTION_HOME to "/main/main/MainActivity",
            NotificationActions.ACTION_WIFI to "/main/main/MainActivity Bundle[{mCheckIndex=0}]",
            NotificationActions.ACTION_BOOST to "/wifiLibrary/WifiBoostListActivity",
            NotificationActions.ACTION_CLEAN to "/fileclean/GroupFileCleanActivity",
            NotificationActions.ACTION_BATTERY to "/powersaving/PowerSavingActivity",
            NotificationActions.ACTION_SETTINGS to "/settingLibrary/SettingActivity"
        )
        routes.keys.forEach { app.sendBroadcast(Intent(it)) }
        // Broadcasts are delivered on the main looper, so it must run before the logs are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only lines starting with navigate are compared, so other Route log lines cannot break
        // the equality.
        val requested = ShadowLog.getLogsForTag("Route").map { it.msg }.filter { it.startsWith("navigate ") }
        assertEquals(routes.values.map { "navigate $it" }, requested)
    }
}
