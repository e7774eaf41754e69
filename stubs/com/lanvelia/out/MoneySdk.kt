/*
 * Stand-in for the money SDK's entry. Rules: init registers the options' activity lifecycle
 * callbacks with the application and logs the options; destroy unregisters them. The splash on
 * return to the foreground (options.splashActivity) is an ad screen; ad stand-ins show no ad, so
 * it is not opened. hideDefaultNotification cancels the SDK's resident notification (posted by
 * core.base.notify.traffic.FreeTrafficHelper under DEFAULT_NOTIFICATION_ID).
 */
package com.lanvelia.out

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.lanvelia.global.util.LogUtil
import lib.core.notify.SdkCallback

object MoneySdk {

    private var application: Application? = null
    private var options: SdkOptions? = null

    @JvmStatic
    fun init(application: Application, callback: SdkCallback?, options: SdkOptions) {
        this.application = application
        this.options = options
        options.lifecycleCallbacks?.let { application.registerActivityLifecycleCallbacks(it) }
        LogUtil.info(TAG, "init $options")
    }

    @JvmStatic
    fun destroy() {
        options?.lifecycleCallbacks?.let { application?.unregisterActivityLifecycleCallbacks(it) }
        application = null
        options = null
        LogUtil.info(TAG, "destroy")
    }

    @JvmStatic
    fun hideDefaultNotification(context: Context?) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancel(DEFAULT_NOTIFICATION_ID)
    }

    const val DEFAULT_NOTIFICATION_ID = 1001

    private const val TAG = "MoneySdk"
}
