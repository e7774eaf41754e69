/*
 * Stand-in for the game SDK: the requests of a game (see GameRequest for the answers).
 */
package lib.game.play

interface GamePresenter {
    fun startGame(gameCode: String, json: String)
    fun finishGame(gameCode: String, json: String)
}
