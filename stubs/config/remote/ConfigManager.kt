/*
 * Stand-in for the maker's remote-config SDK, the app's one remote-config lookup. Each value it
 * would fetch is read from the one store (SpManager); nothing stores one by default, so a value
 * reads as its default:
 *   remote_config_<GROUP>_<KEY>        String   null   the scene or ad id of (group, key)
 *   config_wifi_report_enabled         Boolean  true   the Wi-Fi report entry is offered
 *   config_wifi_report_show_interval   Long ms  24 h   how long a report takes from its start
 *                                                      ("key_show_wifi_report_time") until it is shown
 *   config_wifi_report_create_interval Long ms  24 h   a report older than this is made anew
 *   config_wifi_report_dialog_interval Long ms  24 h   the least time between two report dialogs
 *                                                      of the main screen (its throttled source)
 * Daily switches (e.g. "key_open_today_wifi_report", Int, 1 = on) are read by their own names,
 * with the caller's default. The config names FeatureSwitch, DailyConfig, ConfigStore and
 * ReportTimer read here, and so does the ad-id shell com.gold.shell.AdIdProvider of both home
 * pages (getAdId, getLocationId: the ad id of a scene and position, remote_config_<GROUP>_<KEY>).
 */
package config.remote

import com.lanvelia.global.sp.SpManager

object ConfigManager {

    val instance: ConfigManager
        get() = this

    const val WIFI_REPORT_ENABLED = "config_wifi_report_enabled"
    const val WIFI_REPORT_SHOW_INTERVAL = "config_wifi_report_show_interval"
    const val WIFI_REPORT_CREATE_INTERVAL = "config_wifi_report_create_interval"
    const val WIFI_REPORT_DIALOG_INTERVAL = "config_wifi_report_dialog_interval"
    private const val DAY = 24 * 60 * 60 * 1000L

    fun keyOf(group: ConfigGroup, key: ConfigKey): String = "remote_config_${group.name}_${key.name}"

    fun getString(group: ConfigGroup, key: ConfigKey): String? = SpManager.getString(keyOf(group, key), null)

    fun getInt(key: String, defValue: Int): Int = SpManager.getInt(key, defValue)

    fun isWifiReportEnabled(): Boolean = SpManager.getBoolean(WIFI_REPORT_ENABLED, true)

    fun wifiReportShowInterval(): Long = SpManager.getLong(WIFI_REPORT_SHOW_INTERVAL, DAY)

    fun wifiReportCreateInterval(): Long = SpManager.getLong(WIFI_REPORT_CREATE_INTERVAL, DAY)

    fun dialogInterval(): Long = SpManager.getLong(WIFI_REPORT_DIALOG_INTERVAL, DAY)

    fun getSceneId(group: ConfigGroup, key: ConfigKey): String? = getString(group, key)

    fun getConfig(group: ConfigGroup, key: ConfigKey): String? = getString(group, key)

    /**
     * An ad position's or location's id is its config value.
     */
    fun getAdId(group: ConfigGroup, key: ConfigKey): String? = getString(group, key)

    fun getLocationId(group: ConfigGroup, key: ConfigKey): String? = getString(group, key)
}
