/*
 * Two shared queues: the main-looper handler for UI work, delayed or not, and one background
 * thread. Background tasks run one at a time in submission order, so a slow task holds up all
 * later ones.
 */
package com.lanvelia.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * The app's one main-thread helper: runs tasks on the main looper, the delay first.
 */
object MainThreadHelper {

    private val handler = Handler(Looper.getMainLooper())
    private val background = Executors.newSingleThreadExecutor()

    /** Runs the task off the main thread, on the app's one background thread, in order. */
    @JvmStatic
    fun runAsync(task: () -> Unit) {
        background.execute(task)
    }

    @JvmStatic
    fun runOnMainThread(task: () -> Unit) {
        // Called on the main thread, the task runs inline before this call returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) task() else handler.post(task)
    }

    @JvmStatic
    fun runOnMainThread(delay: Long, task: () -> Unit) = postDelayed(delay, task)

    @JvmStatic
    fun postDelayed(delay: Long, task: () -> Unit) {
        // A lambda posted here leaves the caller no Runnable to pass to removeCallbacks, so
        // cancellable work must use the Runnable overloads.
        handler.postDelayed(task, delay)
    }

    @JvmStatic
    fun postDelayed(delay: Long, task: Runnable) {
        handler.postDelayed(task, delay)
    }

    @JvmStatic
    fun removeCallbacks(task: Runnable) {
        handler.removeCallbacks(task)
    }

    @JvmStatic
    fun postTask(delay: Int, task: Runnable) {
        handler.postDelayed(task, delay.toLong())
    }

    /** Drops the task if it is still waiting; pass the same instance that was posted. */
    @JvmStatic
    fun removeTask(task: Runnable) {
        handler.removeCallbacks(task)
    }
}
