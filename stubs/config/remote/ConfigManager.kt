/*
 * Stand-in for the remote config SDK: each value it would fetch is read from the app's one store
 * (SpManager) under its name below; a value never stored reads as its default:
 *   config_wifi_report_enabled         Boolean  true   the Wi-Fi report entry is offered
 *   config_wifi_report_show_interval   Long ms  24 h   how long a report takes from its start
 *                                                      ("key_show_wifi_report_time") until it is shown
 *   config_wifi_report_create_interval Long ms  24 h   a report older than this is made anew
 * Daily switches (e.g. "key_open_today_wifi_report", Int, 1 = on) are read by their own names,
 * with the caller's default. The config names FeatureSwitch, DailyConfig and ReportTimer read here.
 */
package config.remote

import com.lanvelia.global.sp.SpManager

object ConfigManager {

    const val WIFI_REPORT_ENABLED = "config_wifi_report_enabled"
    const val WIFI_REPORT_SHOW_INTERVAL = "config_wifi_report_show_interval"
    const val WIFI_REPORT_CREATE_INTERVAL = "config_wifi_report_create_interval"
    private const val DAY = 24 * 60 * 60 * 1000L

    fun getInt(key: String, defValue: Int): Int = SpManager.getInt(key, defValue)

    fun isWifiReportEnabled(): Boolean = SpManager.getBoolean(WIFI_REPORT_ENABLED, true)

    fun wifiReportShowInterval(): Long = SpManager.getLong(WIFI_REPORT_SHOW_INTERVAL, DAY)

    fun wifiReportCreateInterval(): Long = SpManager.getLong(WIFI_REPORT_CREATE_INTERVAL, DAY)
}
