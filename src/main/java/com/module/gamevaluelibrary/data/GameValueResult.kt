package com.module.gamevaluelibrary.data

/**
 * The game-value service's answer: the awards a game request earned, the game's extensions (the
 * red-packet rain round, the events' rewards) and the award's extra terms.
 */
class GameValueResult(val data: Data? = null) {

    class Data(
        val awards: List<Award>? = null,
        val extensions: Extensions? = null,
        val awardExtra: AwardExtra? = null
    )

    class Award(val amount: Double? = null)

    /**
     * An award counted in whole units: coins, or money in 1/10000 yuan.
     */
    class CoinAward(val amount: Int? = null)

    class Extensions(
        val gameRedEnvelopeRain: RainConfig? = null,
        val gameEvents_LH__redEnvelopeRain: GameEvent? = null
    )

    class GameEvent(val award: CoinAward? = null)

    /**
     * type 1: the award can be doubled; type 2: amountExtra is added to it.
     */
    class AwardExtra(val type: Int? = null, val power: Int? = null, val amountExtra: Int? = null)
}
