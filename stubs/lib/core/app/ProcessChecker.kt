/*
 * Stand-in for the maker SDK's process check: another process is one not named after the package.
 */
package lib.core.app

import android.os.Process
import com.lanvelia.global.GlobalContext
import lib.core.common.util.ProcessUtil

object ProcessChecker {

    @JvmStatic
    fun isOtherProcess(): Boolean {
        val context = GlobalContext.getContext()
        return context.packageName != ProcessUtil.getProcessName(context, Process.myPid())
    }
}
