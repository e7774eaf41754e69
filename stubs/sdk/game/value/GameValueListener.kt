/*
 * Stand-in for the game-value SDK: a screen's listener of its presenter.
 */
package sdk.game.value

interface GameValueListener : GameValueContract
