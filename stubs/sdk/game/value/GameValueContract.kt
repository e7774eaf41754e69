/*
 * Stand-in for the game-value SDK: the answers of its presenter, the contract a screen's listener
 * is bound to its lifecycle by.
 */
package sdk.game.value

import com.module.gamevaluelibrary.data.GameValueResult

interface GameValueContract {
    fun onGamePresenter(presenter: GameValuePresenter)
    fun onEventQueried(key: String, result: GameValueResult)
    fun onEventReported(key: String, result: GameValueResult)
}
