/*
 * Stand-in for the money SDK's task service (backend). Rules: a refresh announces the day's task
 * state with the local broadcast BroadcastAction.ACTION_TASK_CHANGED on the main thread (posted)
 * and then runs its callback, if any.
 */
package com.lanvelia.task

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvelia.global.GlobalContext
import com.lanvelia.global.config.BroadcastAction
import com.lanvelia.utils.MainThreadHelper

object TaskStateManager {

    @JvmStatic
    fun refresh(callback: Runnable?) {
        MainThreadHelper.postDelayed(0L) {
            LocalBroadcastManager.getInstance(GlobalContext.getContext()).sendBroadcast(Intent(BroadcastAction.ACTION_TASK_CHANGED))
            callback?.run()
        }
    }
}
