/*
 * Stand-in for the scene SDK's battery monitor, over the system's sticky ACTION_BATTERY_CHANGED
 * broadcasts. register(callback) listens (the current sticky state arrives at once) and hands each
 * reading to the callback as a BatteryInfo, or null when the broadcast carries no level; it also
 * stores the charging state in ChargeStatus. unregister() stops. Rules:
 * - level = EXTRA_LEVEL * 100 / EXTRA_SCALE; charging = EXTRA_PLUGGED != 0 or status CHARGING/FULL.
 * - A watch window starts at registration and again whenever charging flips; minutes = whole
 *   minutes since its start, change = percent gained (charging) or lost (not charging) since then.
 * - One percent per RATE (3) minutes is the yardstick, so percent = minutes / 3:
 *   slow charging = charging, level < 100, minutes >= 5 and change < percent;
 *   high drain = not charging, change >= 2 and change > percent. Either one is "abnormal".
 * - Minutes per percent = minutes / change once the window shows a change, else 2 when charging
 *   and 6 when not; timeToFull = (100 - level) * that, timeLeft = level * that.
 */
package base.sdk.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import com.lanvelia.global.GlobalContext

object BatteryMonitor {

    private const val RATE = 3
    private const val SLOW_WINDOW_MINUTES = 5

    private var receiver: BroadcastReceiver? = null
    private var context: Context? = null
    private var callback: ((BatteryInfo?) -> Unit)? = null
    private var windowCharging: Boolean? = null
    private var windowLevel = 0
    private var windowStart = 0L

    fun register(callback: (BatteryInfo?) -> Unit) {
        unregister()
        this.callback = callback
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (receiver === this) this@BatteryMonitor.callback?.invoke(read(intent))
            }
        }
        receiver = r
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val context = GlobalContext.getContext()
        this.context = context
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(r, filter)
        }
    }

    fun unregister() {
        val r = receiver
        // The application it was registered with may be gone already (a new process), and with it the registration.
        if (r != null) runCatching { context?.unregisterReceiver(r) }
        receiver = null
        context = null
        callback = null
        windowCharging = null
    }

    private fun read(intent: Intent?): BatteryInfo? {
        if (intent == null) return null
        val raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        if (raw < 0 || scale <= 0) return null
        val level = raw * 100 / scale
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        val charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ||
            status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        ChargeStatus.charging = charging

        val now = SystemClock.elapsedRealtime()
        if (windowCharging != charging) {
            windowCharging = charging
            windowLevel = level
            windowStart = now
        }
        val minutes = ((now - windowStart) / 60_000L).toInt()
        val change = if (charging) level - windowLevel else windowLevel - level
        val percent = minutes / RATE
        val abnormal = if (charging) {
            level < 100 && minutes >= SLOW_WINDOW_MINUTES && change < percent
        } else {
            change >= 2 && change > percent
        }
        val perPercent = if (change > 0 && minutes > 0) minutes.toDouble() / change else if (charging) 2.0 else 6.0
        return BatteryInfo(level, charging, abnormal, minutes, percent, ((100 - level) * perPercent).toInt(), (level * perPercent).toInt())
    }
}
