/*
 * Stand-in for the SDK's Wi-Fi report timer: the report's countdown and renewal times come from
 * the remote config (config.remote.ConfigManager, which reads the store); a countdown shows as
 * hours:minutes:seconds.
 */
package core.base.helper.utils

import config.remote.ConfigManager
import java.util.Locale

object ReportTimer {

    fun getCountdownDuration(): Long = ConfigManager.wifiReportShowInterval()

    fun getCreateInterval(): Long = ConfigManager.wifiReportCreateInterval()

    fun formatCountdown(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
