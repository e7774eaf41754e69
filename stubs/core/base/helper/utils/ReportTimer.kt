/*
 * Stand-in for the SDK's Wi-Fi report timer: the report's countdown and renewal times come from
 * the remote config (config.remote.ConfigManager, which reads the store); a countdown shows as
 * hours:minutes:seconds. The timing names ReportTimer and ReportTimeConfig are this object.
 */
package core.base.helper.utils

import com.lanvelia.global.util.TimeUtil
import config.remote.ConfigManager

object ReportTimer {

    val instance: ReportTimer
        get() = this

    fun getCountdownDuration(): Long = ConfigManager.wifiReportShowInterval()

    fun getCreateInterval(): Long = ConfigManager.wifiReportCreateInterval()

    fun showInterval(): Long = getCountdownDuration()

    fun createInterval(): Long = getCreateInterval()

    fun formatCountdown(seconds: Long): String = TimeUtil.formatCountdown(seconds)
}
