/*
 * Timestamps are kept per id and never removed; the monitor makes the check and the record a
 * single step across threads.
 */
package com.lanvelia.utils

import android.os.SystemClock

/**
 * Lets an action run at most once per wait: canRun(id, wait) is true for the first call of an id
 * and then again only once [waitMs] have passed since the last true answer.
 */
object FrequencyLimiter {

    private val lastRun = HashMap<Int, Long>()

    @JvmStatic
    @Synchronized
    fun canRun(id: Int, waitMs: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastRun[id]
        // With a wait of 1000: true at 0, false at 400 (not recorded), and true again at 1000.
        if (last != null && now - last < waitMs) {
            return false
        }
        lastRun[id] = now
        return true
    }
}
