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
 */
package com.lanvelia.rain

import com.lanvelia.global.sp.SpManager
import com.module.gamevaluelibrary.data.RainConfig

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
}
