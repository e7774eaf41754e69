package com.module.gamevaluelibrary.data

/**
 * The red-packet rain's config: the seconds until the next round (countdown, as fetched), and the
 * round's time as the entry shows it (timeConfig, redEnvelopeTime).
 */
data class RainConfig(
    val countdown: Long = 0L,
    val timeConfig: String? = null,
    val redEnvelopeTime: String? = null
)
