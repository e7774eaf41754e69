package com.module.gamevaluelibrary.data

/**
 * The game-value service's answer: the awards a game request earned.
 */
class GameValueResult(val data: Data? = null) {

    class Data(val awards: List<Award>? = null)

    class Award(val amount: Double? = null)
}
