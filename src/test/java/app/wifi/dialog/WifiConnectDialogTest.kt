package app.wifi.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lanvelia.global.GlobalContext
import com.module.wifinear.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiConnectDialogTest {

    private var passwordAsked = false

    @Before
    fun attach() = GlobalContext.attach(ApplicationProvider.getApplicationContext())

    private fun dialog(password: Boolean) = WifiConnectDialog(
        Robolectric.buildActivity(Activity::class.java).setup().get(), { passwordAsked = true }, "Cafe", password, 85
    ).apply { show() }

    /** Visible panels: 1 prompt, 2 connecting, 3 failed. */
    private fun WifiConnectDialog.panel() = listOf(R.id.dialog_tip_layout1, R.id.dialog_tip_layout2, R.id.dialog_tip_layout3)
        .mapIndexedNotNull { i, id -> if (findViewById<View>(id).visibility == View.VISIBLE) i + 1 else null }.joinToString()

    private fun WifiConnectDialog.click(id: Int) = findViewById<View>(id).performClick()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun connectWithoutVideoEndsOnFailedPanelWithPasswordOption() {
        val d = dialog(password = true)
        assertEquals("1", d.panel())
        d.click(R.id.dialog_tip_wifi_connect_layout)
        idle(1999)
        assertEquals("2", d.panel())
        idle(1)
        assertEquals("3", d.panel())
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.dialog_wifi_password_input).visibility)

        d.click(R.id.dialog_wifi_password_input)
        assertFalse(d.isShowing)
        assertTrue(passwordAsked)
    }

    @Test
    fun failedPanelHidesPasswordUnlessAskedAndTryOtherConnectsAgain() {
        val d = dialog(password = false)
        d.click(R.id.dialog_tip_wifi_connect_layout)
        idle(2000)
        assertEquals("3", d.panel())
        assertEquals(View.GONE, d.findViewById<View>(R.id.dialog_wifi_password_input).visibility)

        d.click(R.id.dialog_wifi_try_other)
        assertEquals("2", d.panel())
        idle(2000)
        assertEquals("3", d.panel())
    }
}
