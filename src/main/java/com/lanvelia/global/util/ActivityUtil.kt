package com.lanvelia.global.util

import android.app.Activity
import android.content.Context

/**
 * The app's one activity-alive check.
 */
object ActivityUtil {

    /**
     * True for a context that is there and, when it is an activity, neither finishing nor destroyed.
     */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) return !context.isFinishing && !context.isDestroyed
        return true
    }
}
