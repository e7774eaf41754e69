/*
 * The request side of the game-value exchange; every call names its game by a GameCodeConfig code.
 */
package com.module.gamevaluelibrary

/**
 * Requests to the game-value service, each by a game code (GameCodeConfig); the answers come to the
 * presenter's GameValueView.
 */
interface GamePresenter {
    fun startGame(gameCode: String)
    fun requestAward(gameCode: String)
    fun requestAwardWithParams(gameCode: String, json: String)
}
