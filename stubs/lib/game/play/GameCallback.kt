/*
 * Stand-in for the game SDK: the answers of a game request.
 */
package lib.game.play

import com.module.gamevaluelibrary.data.GameValueResult

abstract class GameCallback {
    abstract fun onPresenterCreated(mPresenter: GamePresenter)
    abstract fun onGameFinishSuccess(gameCode: String, mGameValueResult: GameValueResult)
    abstract fun onGameStartSuccess(gameCode: String, mGameValueResult: GameValueResult)
    open fun onGameStartFailure(gameCode: String?) {}
}
