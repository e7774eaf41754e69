package com.module.gamevaluelibrary.data

/**
 * The game-value service's answer: the awards a game request earned, the game's levels and
 * countdowns (seconds), its ad control and the game's own extensions.
 */
class GameValueResult(val data: Data? = null) {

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

    class Award(val amount: Double? = null)

    /** type 1: the award can be doubled by a video. */
    class AwardExtra(val type: Int = 0)

    /** The ad control of a game: [actual] is null while the game shows no ad. */
    class Ads(val actual: AdsControl? = null)

    /** The ad a game shows before its award, by its ad position. */
    class AdsControl(val adId: String? = null)

    class Extensions(
        val gameOtherConfig: GameOtherConfig? = null,
        val gameNewPlayerAward: NewPlayerAward? = null,
        val gameRandomAward: RandomAward? = null
    )

    /** The new player's daily awards, the first one today's. */
    class NewPlayerAward(val awards: List<NewPlayerAwardItem>? = null)

    class NewPlayerAwardItem(private val exchanged: Boolean = false) {
        fun alreadyExchanged(): Boolean = exchanged
    }

    /** The random-award stars still open in this round, and the round's length in seconds. */
    class RandomAward(val interval: Int? = null, val list: List<Star>? = null)

    /** A random-award star: its id (the reward id a claim names) and its coins. */
    class Star(val id: Int, val amount: Int)
}
