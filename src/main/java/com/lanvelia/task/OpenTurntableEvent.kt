package com.lanvelia.task

/**
 * Asks the home page to open the turntable entry.
 */
class OpenTurntableEvent
