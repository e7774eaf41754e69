package com.lanvelia.out

import android.app.NotificationManager
import android.content.Context

/**
 * Entry of the money SDK.
 */
object MoneySdk {

    /** The id of the SDK's resident notification (core.base.notify.traffic.FreeTrafficHelper posts it). */
    const val DEFAULT_NOTIFICATION_ID = 1001

    /**
     * Removes the resident notification, if it is showing.
     */
    @JvmStatic
    fun hideDefaultNotification(context: Context?) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancel(DEFAULT_NOTIFICATION_ID)
    }
}
