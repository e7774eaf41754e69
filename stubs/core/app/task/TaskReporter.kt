/*
 * Stand-in for the maker's task backend, which records that the user did a task.
 * Rules: report(id) stores "key_task_done_<id>" = true in the one store (SpManager) and logs
 * "task_done" with the id to the event sink.
 */
package core.app.task

import com.lanvelia.global.sp.SpManager
import lib.core.stat.EventParam
import lib.core.stat.EventTracker

object TaskReporter {

    fun report(taskId: Int) {
        SpManager.putBoolean("key_task_done_$taskId", true)
        EventTracker.report("task_done", EventParam("id", taskId))
    }
}
