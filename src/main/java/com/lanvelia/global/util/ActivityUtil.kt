package com.lanvelia.global.util

import android.app.Activity
import android.content.Context

/**
 * The app's one activity-alive check.
 */
object ActivityUtil {

    /**
     * An activity is alive when it is neither finishing nor destroyed; any other non-null context counts as alive.
     */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) return !context.isFinishing && !context.isDestroyed
        return true
    }
}
