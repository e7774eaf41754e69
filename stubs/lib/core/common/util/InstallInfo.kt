/*
 * Stand-in for the maker SDK's install info: the install day is the package's firstInstallTime,
 * formatted by DateUtil.
 */
package lib.core.common.util

import android.content.Context

object InstallInfo {

    @JvmStatic
    fun getInstallDate(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return DateUtil.formatDate(info.firstInstallTime)
    }
}
