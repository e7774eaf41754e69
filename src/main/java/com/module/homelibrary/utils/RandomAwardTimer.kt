/*
 * A shared main-thread countdown. setInterval fixes an end time on the uptime clock and starts a
 * one-second Runnable. Each tick recomputes what is left from that end time, so late ticks do not
 * add up to drift.
 */
package com.module.homelibrary.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The random-award round's countdown: once set, it tells each listener the ms left every second,
 * the last time 0, and then stops until the next interval is set.
 */
object RandomAwardTimer {

    interface OnTickListener {
        fun onTick(l: Long)
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside onTick without breaking
     * the loop.
     */
    private val listeners = CopyOnWriteArrayList<OnTickListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var endTime = 0L

    private val ticker = object : Runnable {
        override fun run() {
            // Clamped at 0. An interval of 3000 gives about 2000, then 1000, then 0, after which
            // the Runnable is not posted again.
            val remaining = (endTime - SystemClock.uptimeMillis()).coerceAtLeast(0L)
            listeners.forEach { it.onTick(remaining) }
            if (remaining > 0L) {
                handler.postDelayed(this, TICK_MS)
            }
        }
    }

    @JvmStatic
    fun setInterval(interval: Long) {
        // Drops a countdown that is still running, so calling setInterval again never leaves two
        // chains of ticks.
        handler.removeCallbacks(ticker)
        endTime = SystemClock.uptimeMillis() + interval
        // The first tick comes after one second, not at once.
        handler.postDelayed(ticker, TICK_MS)
    }

    @JvmStatic
    fun stop() = handler.removeCallbacks(ticker)

    @JvmStatic
    fun addListener(listener: OnTickListener) {
        // Adding the same listener twice does nothing, so it hears each tick once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: OnTickListener) {
        listeners.remove(listener)
    }

    private const val TICK_MS = 1000L
}
