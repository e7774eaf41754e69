package com.lanvelia.event

/**
 * Asks the main screen to open a mini game: 1 idiom, 2 turntable, 3 scratch card.
 */
class OpenGameEvent(val type: Int)
