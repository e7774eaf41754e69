package com.module.gamevaluelibrary.data

/**
 * A red-packet rain round: its id (volume, the round's start in seconds), its packets, the
 * seconds between two packets and the seconds left to play, the most packets a round holds, the
 * times of day the rain falls; and, as the entry shows it, the seconds until the next round
 * (countdown) and that round's time (redEnvelopeTime).
 */
class RainConfig(
    val volume: Long = 0L,
    val awards: List<GameRainRedPacket>? = null,
    val roundEnvelopeInterval: Int = 0,
    val roundRemainingTime: Int = 0,
    val roundMaxEnvelopeCount: Int = 0,
    val timeConfig: String? = null,
    val countdown: Long = 0L,
    val redEnvelopeTime: String? = null
)
