/*
 * Stand-in for the game-value SDK's flow keys.
 */
package sdk.game.value

object FlowConstant {
    const val GAME_KEY_REDC = "game_redc"
    const val GAME_KEY_REDC_KEY = "game_redc_key"
}
