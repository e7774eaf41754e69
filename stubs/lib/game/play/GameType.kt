/*
 * Stand-in for the game SDK: the games and their codes.
 */
package lib.game.play

enum class GameType(val code: String) {
    RainRedPacket("redEnvelopeRain")
}
