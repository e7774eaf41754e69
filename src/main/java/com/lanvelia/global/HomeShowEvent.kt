package com.lanvelia.global

/**
 * Posted when the step home page has set up its view.
 */
class HomeShowEvent
