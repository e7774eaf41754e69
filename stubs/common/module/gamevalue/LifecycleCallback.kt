/*
 * Stand-in for the game-value SDK's callback contract that is bound to a screen's lifecycle.
 */
package common.module.gamevalue

interface LifecycleCallback
