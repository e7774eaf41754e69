package com.lanvelia.global.config

/**
 * The app's local broadcast actions (LocalBroadcastManager).
 */
object BroadcastAction {
    const val ACTION_USER_CHANGED = "com.lanvelia.action.USER_CHANGED"
    const val ACTION_COIN_CHANGED = "com.lanvelia.action.COIN_CHANGED"
    const val ACTION_TASK_CHANGED = "com.lanvelia.action.TASK_CHANGED"
}
