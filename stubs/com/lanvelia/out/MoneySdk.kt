/*
 * Stand-in for the money SDK's entry. Rules: init registers the options' activity lifecycle
 * callbacks with the application and logs the options; destroy unregisters them. It also counts
 * the app's foreground time: init registers callbacks that add each span from an activity's resume
 * to its pause (SystemClock.elapsedRealtime) to "foreground_live_time" (ms) in the one store. The
 * splash on return to the foreground (options.splashActivity) is an ad screen; ad stand-ins show
 * no ad, so it is not opened. hideDefaultNotification cancels the SDK's resident notification
 * (posted by core.base.notify.traffic.FreeTrafficHelper under DEFAULT_NOTIFICATION_ID).
 */
package com.lanvelia.out

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.lanvelia.global.sp.SpManager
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
        application.registerActivityLifecycleCallbacks(foregroundTimer)
        LogUtil.info(TAG, "init $options")
    }

    @JvmStatic
    fun destroy() {
        options?.lifecycleCallbacks?.let { application?.unregisterActivityLifecycleCallbacks(it) }
        application?.unregisterActivityLifecycleCallbacks(foregroundTimer)
        application = null
        options = null
        LogUtil.info(TAG, "destroy")
    }

    @JvmStatic
    fun hideDefaultNotification(context: Context?) {
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancel(DEFAULT_NOTIFICATION_ID)
    }

    private var resumedAt = 0L

    private val foregroundTimer = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedAt = SystemClock.elapsedRealtime()
        }

        override fun onActivityPaused(activity: Activity) {
            SpManager.putLong(KEY_FOREGROUND_TIME, SpManager.getLong(KEY_FOREGROUND_TIME, 0L) + SystemClock.elapsedRealtime() - resumedAt)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    const val DEFAULT_NOTIFICATION_ID = 1001
    private const val KEY_FOREGROUND_TIME = "foreground_live_time"

    private const val TAG = "MoneySdk"
}
