package com.lanvelia.global.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The app's one activity-alive check.
 */
object ActivityUtil {

    /**
     * A context is alive when it is there and, if it belongs to an activity, that activity is
     * neither finishing nor destroyed.
     */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity) {
            current = (current as? ContextWrapper)?.baseContext ?: return true
        }
        return !current.isFinishing && !current.isDestroyed
    }

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean = isAlive(context)

    @JvmStatic
    fun isUsable(context: Context?): Boolean = isAlive(context)
}
