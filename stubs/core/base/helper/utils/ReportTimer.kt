/*
 * Stand-in for the SDK's Wi-Fi report timer: the report's countdown and renewal times come from
 * the remote config (config.remote.ConfigManager, which reads the store); a countdown shows as
 * hours:minutes:seconds. The timing names ReportTimer and ReportTimeConfig are this object.
 */
package core.base.helper.utils

import config.remote.ConfigManager
import java.util.Locale

object ReportTimer {

    val instance: ReportTimer
        get() = this

    fun getCountdownDuration(): Long = ConfigManager.wifiReportShowInterval()

    fun getCreateInterval(): Long = ConfigManager.wifiReportCreateInterval()

    fun showInterval(): Long = getCountdownDuration()

    fun createInterval(): Long = getCreateInterval()

    fun formatCountdown(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
