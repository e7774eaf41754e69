/*
 * Stand-in for the money SDK's red-packet rain config (backend). Rules: a round of rain starts
 * every "config_rain_interval_minutes" minutes (remote config, Int, default 60), counted from
 * midnight. init fetches the config on the main thread (posted): countdown = the seconds until the
 * next round, timeConfig and redEnvelopeTime = that round's start as "HH:mm". The config is kept in
 * the store ("key_rain_countdown", "key_rain_time", "key_rain_config_time" = when fetched, ms) and
 * announced on the EventBus (RainConfigEvent). getConfig answers the kept config, null before the
 * first fetch; getConfigTime when it was fetched.
 */
package com.lanvelia.rain

import android.app.Application
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.RainConfig
import com.module.library.utils.EventBusUtil
import config.remote.ConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RainManager {

    const val KEY_INTERVAL = "config_rain_interval_minutes"
    const val KEY_COUNTDOWN = "key_rain_countdown"
    const val KEY_TIME = "key_rain_time"
    const val KEY_CONFIG_TIME = "key_rain_config_time"

    @JvmStatic
    fun init(application: Application) {
        MainThreadHelper.postDelayed(0L) {
            val now = System.currentTimeMillis()
            val interval = ConfigManager.getInt(KEY_INTERVAL, 60).coerceAtLeast(1) * 60_000L
            val todayStart = TimeUtil.getTodayStart()
            val next = todayStart + ((now - todayStart) / interval + 1) * interval
            SpManager.putLong(KEY_COUNTDOWN, (next - now + 999) / 1000)
            SpManager.putString(KEY_TIME, SimpleDateFormat("HH:mm", Locale.US).format(Date(next)))
            SpManager.putLong(KEY_CONFIG_TIME, now)
            EventBusUtil.post(RainConfigEvent())
        }
    }

    @JvmStatic
    fun getConfig(): RainConfig? {
        val time = SpManager.getString(KEY_TIME, null) ?: return null
        return RainConfig(SpManager.getLong(KEY_COUNTDOWN, 0L), time, time)
    }

    @JvmStatic
    fun getConfigTime(): Long = SpManager.getLong(KEY_CONFIG_TIME, 0L)
}
