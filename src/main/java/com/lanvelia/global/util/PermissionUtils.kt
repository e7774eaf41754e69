package com.lanvelia.global.util

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.core.content.ContextCompat

/**
 * The app's one permission helper.
 */
object PermissionUtils {

    /**
     * true when the app holds the permission; false without a context.
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * true when the user allowed the app usage access (the app op GET_USAGE_STATS; its default
     * mode defers to the PACKAGE_USAGE_STATS permission).
     */
    @JvmStatic
    fun hasUsageStatsPermission(context: Context?): Boolean {
        val appOps = context?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager? ?: return false
        @Suppress("DEPRECATION")
        return when (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context!!.packageName)) {
            AppOpsManager.MODE_ALLOWED -> true
            AppOpsManager.MODE_DEFAULT -> hasPermission(context, Manifest.permission.PACKAGE_USAGE_STATS)
            else -> false
        }
    }
}
