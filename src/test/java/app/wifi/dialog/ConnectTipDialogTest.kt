package app.wifi.dialog

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.wifi.model.WifiItem
import com.module.wifinear.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectTipDialogTest {

    private val dialog = ConnectTipDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val connect get() = dialog.findViewById<TextView>(R.id.dialog_btn_connect)
    private val cancel get() = dialog.findViewById<TextView>(R.id.dialog_btn_cancel)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun connectingFailsAfterThreeSecondsAndRetryRestartsTheWait() {
        val scan = ShadowScanResult.newInstance("Scanned", "00:11", "", -50, 2412)
        dialog.bindWifi(WifiItem("Stored", WifiItem.Kind.open(), scan))
        assertTrue(dialog.isShowing)
        assertEquals("Scanned", dialog.findViewById<TextView>(R.id.dialog_wifi_name).text.toString())
        assertTrue(connect.isEnabled)

        // Robolectric's clock may move on by some frames during a click, so the 3 s wait is
        // checked with a wide margin on each side.
        connect.performClick()
        idle(1000)
        assertFalse(connect.isEnabled)
        idle(2500)
        assertTrue(connect.isEnabled)
        assertEquals("继续尝试", cancel.text.toString())

        cancel.performClick() // retry: a 3 s wait again
        idle(1000)
        assertFalse(connect.isEnabled)
        idle(2500)
        assertTrue(connect.isEnabled)
    }

    @Test
    fun cancelWhileConnectingClosesAndDropsTheTimeout() {
        dialog.bindWifi(WifiItem("Stored", WifiItem.Kind.secure(), null))
        assertEquals("Stored", dialog.findViewById<TextView>(R.id.dialog_wifi_name).text.toString())
        connect.performClick()
        cancel.performClick()
        assertFalse(dialog.isShowing)
        idle(5000)
        assertTrue(connect.isEnabled)
        assertEquals("取消", cancel.text.toString())
    }
}
