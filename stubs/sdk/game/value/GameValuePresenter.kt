/*
 * Stand-in for the game-value SDK: event rewards (see GameValuePresenterImpl for the answers).
 */
package sdk.game.value

interface GameValuePresenter {
    fun queryEvent(key: String, json: String)
    fun reportEvent(key: String, json: String)
}
