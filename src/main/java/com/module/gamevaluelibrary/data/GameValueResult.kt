/*
 * Holds one game-value answer as nested optional parts. Every field has a default, so an instance
 * can be built with any part absent. Readers null-check down the chain, as RewardVideoCallback
 * does with data?.awards.
 */
package com.module.gamevaluelibrary.data

/**
 * The game-value service's answer: the awards a game request earned, the award's extra terms, the
 * game's levels and countdowns (seconds), its ad control and the game's extensions (the red-packet
 * rain round, the events' rewards and the game's own).
 */
class GameValueResult(val data: Data? = null) {

    /**
     * currentLevel, totalLevel and nextCountdown read 0 when absent. countdown instead stays null,
     * so its absence can be told apart from a zero.
     */
    class Data(
        val awards: List<Award>? = null,
        val awardExtra: AwardExtra? = null,
        val ads: Ads? = null,
        val currentLevel: Int = 0,
        val totalLevel: Int = 0,
        val nextCountdown: Int = 0,
        val countdown: Int? = null,
        val extensions: Extensions? = null
    )

    /**
     * The amount is fractional and may be null; RewardVideoCallback's sum counts a null as 0.
     */
    class Award(val amount: Double? = null)

    /**
     * An award counted in whole units: coins, or money in 1/10000 yuan.
     */
    class CoinAward(val amount: Int? = null)

    class Extensions(
        val gameRedEnvelopeRain: RainConfig? = null,
        val gameEvents_LH__redEnvelopeRain: GameEvent? = null,
        val gameOtherConfig: GameOtherConfig? = null,
        val gameNewPlayerAward: NewPlayerAward? = null,
        val gameRandomAward: RandomAward? = null
    )

    class GameEvent(val award: CoinAward? = null)

    /**
     * type 1: the award can be doubled by a video; type 2: amountExtra is added to it.
     */
    class AwardExtra(val type: Int? = null, val power: Int? = null, val amountExtra: Int? = null)

    /** The ad control of a game: [actual] is null while the game shows no ad. */
    class Ads(val actual: AdsControl? = null)

    /** The ad a game shows before its award, by its ad position. */
    class AdsControl(val adId: String? = null)

    /** The new player's daily awards, the first one today's. */
    class NewPlayerAward(val awards: List<NewPlayerAwardItem>? = null)

    /**
     * The exchanged flag is private and readable only through alreadyExchanged. When absent it is
     * false, so the item counts as not yet exchanged.
     */
    class NewPlayerAwardItem(private val exchanged: Boolean = false) {
        fun alreadyExchanged(): Boolean = exchanged
    }

    /** The random-award stars still open in this round, and the round's length in seconds. */
    class RandomAward(val interval: Int? = null, val list: List<Star>? = null)

    /** A random-award star: its id (the reward id a claim names) and its coins. */
    class Star(val id: Int, val amount: Int)
}
