/*
 * Stand-in for the scene SDK's main-thread handler: a thin object over the app's one main-thread
 * helper, com.lanvelia.utils.MainThreadHelper (the delay first).
 */
package base.sdk.common

import com.lanvelia.utils.MainThreadHelper

object MainHandler {

    fun postDelayed(delay: Long, task: () -> Unit) = MainThreadHelper.postDelayed(delay, task)
}
