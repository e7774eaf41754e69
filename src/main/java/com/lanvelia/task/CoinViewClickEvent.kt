package com.lanvelia.task

/**
 * Asks the home page to act as if its coin view was tapped.
 */
class CoinViewClickEvent
