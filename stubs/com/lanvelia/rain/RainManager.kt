/*
 * Stand-in for the money SDK's red-packet rain config, the one class behind every RainManager name
 * of the app (lib.core.rain, sdk.money.rain, com.lanvelia.rain). Rules: the config is read from the
 * one store (SpManager), each key with its default:
 *   rain_max_envelope_count  10       packets in a round
 *   rain_envelope_interval   2        seconds between two packets
 *   rain_round_seconds       30       play time of a round, in seconds
 *   rain_envelope_amount     2500     award of a packet, in 1/10000 yuan
 *   rain_time_config         "12:00,20:00"  the times of day the rain falls
 * setRemainingTime stores the seconds left of the round in play under rain_remaining_time.
 *
 * The entry's config (init, getConfig, getConfigTime): a round of rain starts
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

    const val KEY_MAX_ENVELOPE_COUNT = "rain_max_envelope_count"
    const val KEY_ENVELOPE_INTERVAL = "rain_envelope_interval"
    const val KEY_ROUND_SECONDS = "rain_round_seconds"
    const val KEY_ENVELOPE_AMOUNT = "rain_envelope_amount"
    const val KEY_TIME_CONFIG = "rain_time_config"
    const val KEY_REMAINING_TIME = "rain_remaining_time"

    val instance: RainManager
        get() = this

    fun currentConfig(): RainConfig? = RainConfig(
        roundEnvelopeInterval = SpManager.getInt(KEY_ENVELOPE_INTERVAL, 2),
        roundRemainingTime = SpManager.getInt(KEY_ROUND_SECONDS, 30),
        roundMaxEnvelopeCount = SpManager.getInt(KEY_MAX_ENVELOPE_COUNT, 10),
        timeConfig = SpManager.getString(KEY_TIME_CONFIG, "12:00,20:00")
    )

    fun getRainConfig(): RainConfig? = currentConfig()

    fun envelopeAmount(): Int = SpManager.getInt(KEY_ENVELOPE_AMOUNT, 2500)

    fun setRemainingTime(seconds: Int) = SpManager.putInt(KEY_REMAINING_TIME, seconds)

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
        return RainConfig(countdown = SpManager.getLong(KEY_COUNTDOWN, 0L), timeConfig = time, redEnvelopeTime = time)
    }

    @JvmStatic
    fun getConfigTime(): Long = SpManager.getLong(KEY_CONFIG_TIME, 0L)
}
