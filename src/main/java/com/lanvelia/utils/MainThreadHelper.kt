package com.lanvelia.utils

import android.os.Handler
import android.os.Looper

/**
 * The app's one main-thread helper: runs tasks on the main looper, the delay first.
 */
object MainThreadHelper {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMainThread(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else handler.post(task)
    }

    @JvmStatic
    fun postDelayed(delay: Long, task: () -> Unit) {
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
}
