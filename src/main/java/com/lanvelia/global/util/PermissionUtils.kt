package com.lanvelia.global.util

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's one permission helper.
 */
object PermissionUtils {

    interface OnResultListener {
        fun onResult(permissions: Array<String>?, grantResults: IntArray?)
    }

    private val nextKey = AtomicInteger()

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

    /**
     * Asks the system for the permissions; the listener hears each one's result (granted or denied)
     * once the system answered, at once when all are held already. Without an activity that can ask,
     * the ones not held count as denied.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity?, permissions: Array<String>, listener: OnResultListener) {
        fun results(granted: (String) -> Boolean) = IntArray(permissions.size) {
            if (granted(permissions[it])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        val host = activity as? ComponentActivity
        if (host == null || permissions.all { hasPermission(activity, it) }) {
            listener.onResult(permissions, results { hasPermission(activity, it) })
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = host.activityResultRegistry.register(
            "permissions#" + nextKey.getAndIncrement(), ActivityResultContracts.RequestMultiplePermissions()
        ) { answers ->
            launcher?.unregister()
            listener.onResult(permissions, results { answers[it] == true || hasPermission(activity, it) })
        }
        launcher.launch(permissions)
    }
}
