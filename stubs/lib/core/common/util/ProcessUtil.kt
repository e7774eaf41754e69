/*
 * Stand-in for the maker SDK's process helper: the name of a process of this app, from
 * ActivityManager's running processes, or for the own process from Application.getProcessName().
 */
package lib.core.common.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtil {

    @JvmStatic
    fun getProcessName(context: Context, pid: Int): String? {
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
