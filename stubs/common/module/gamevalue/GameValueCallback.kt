/*
 * Stand-in for the game-value SDK's callback of the main screen; a lifecycle-bound callback.
 */
package common.module.gamevalue

import com.module.gamevaluelibrary.data.GameValueResult

interface GameValueCallback : LifecycleCallback {
    fun onPresenterCreated(mPresenter: MainPresenter)
    fun onGameStarted(gameCode: String)
    fun onGameValueRequested(gameCode: String, mGameValueResult: GameValueResult)
    fun onGameValueSuccess(gameCode: String, mGameValueResult: GameValueResult)
    fun onGameStopped(s: String?)
    fun onGameError(s: String?)
    fun onGameValueFailed(gameCode: String, integer: Int?, s1: String?)
    fun onGameFinished(s: String?)
    fun onGameValueUpdated(gameCode: String, mGameValueResult: GameValueResult)
}
