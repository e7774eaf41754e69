/*
 * Stand-in for the game-value SDK's presenter of the main screen.
 */
package common.module.gamevalue

interface MainPresenter
