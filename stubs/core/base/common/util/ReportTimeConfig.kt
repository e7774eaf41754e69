/*
 * Stand-in for the maker's WiFi-report timing config, read through config.remote.ConfigManager.
 * Defaults: the report's countdown shows for 24 h after the report was first shown, and a new
 * report is made every 24 h.
 */
package core.base.common.util

import config.remote.ConfigManager

class ReportTimeConfig private constructor() {

    /** How long after the first show the countdown is shown, in ms. */
    fun showInterval(): Long = ConfigManager.getLong(KEY_SHOW_INTERVAL, DAY_MS)

    /** How long a report lasts before a new one is made, in ms. */
    fun createInterval(): Long = ConfigManager.getLong(KEY_CREATE_INTERVAL, DAY_MS)

    companion object {
        const val KEY_SHOW_INTERVAL = "key_wifi_report_show_interval"
        const val KEY_CREATE_INTERVAL = "key_wifi_report_create_interval"
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        val instance = ReportTimeConfig()
    }
}
