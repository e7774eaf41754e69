/*
 * The answer side of the game-value exchange. setPresenter links the view to its GamePresenter.
 * After that, each request ends in a success hook that carries the service's GameValueResult, or
 * in a failure hook that carries whatever the service reported.
 */
package com.module.gamevaluelibrary

import com.module.gamevaluelibrary.data.GameValueResult

/**
 * Receives the game-value service's answers; the presenter hands itself over first.
 */
interface GameValueView {
    fun setPresenter(mPresenter: GamePresenter)
    fun onGameStartSuccess(gameCode: String, mGameValueResult: GameValueResult)
    fun onGameAwardSuccess(gameCode: String, mGameValueResult: GameValueResult)
    fun onGameReportSuccess(gameCode: String, mGameValueResult: GameValueResult)
    fun onAdStateSuccess(gameCode: String)
    fun onGameAwardFailure(gameCode: String, integer: Int?, s: String?)
    fun onAdStateFailure(s: String?)
    fun onGameStartFailure(s: String?)
}
