package com.lanvelia.rain

/**
 * Posted when a new red-packet rain config has arrived.
 */
class RainConfigEvent
