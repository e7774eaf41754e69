package com.lanvelia.scene

import java.io.Serializable

/**
 * The result page's jump button: its text, the route it opens, the event logged on each click and
 * the one-time new-user event logged with it when given.
 */
data class CommonResultJumpInfo(
    val text: String,
    val route: String,
    val clickEvent: String,
    val newUserClickEvent: String? = null
) : Serializable
