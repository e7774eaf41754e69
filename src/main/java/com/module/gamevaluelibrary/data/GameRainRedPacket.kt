package com.module.gamevaluelibrary.data

/**
 * One packet of a rain round: no award (or an amount of 0) makes it an empty packet. The amount
 * is in 1/10000 yuan.
 */
class GameRainRedPacket(
    val id: Int = 0,
    val award: GameValueResult.CoinAward? = null,
    val redEnvelopeAwardId: String? = null
)
