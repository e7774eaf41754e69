package com.lanvelia.data

/**
 * The steps the backend counts for today.
 */
data class Step(val todaySteps: Int)
