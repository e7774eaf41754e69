/*
 * Stand-in for the maker SDK's background task scheduler. It schedules nothing of this program;
 * init only logs that it ran.
 */
package lib.core.task

import android.content.Context
import com.lanvelia.global.util.LogUtil

object TaskScheduler {
    fun init(context: Context) = LogUtil.info("TaskScheduler", "init ${context.packageName}")
}
