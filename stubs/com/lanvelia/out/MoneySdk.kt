/*
 * Stand-in for the money SDK's entry. Rules: init registers the options' activity lifecycle
 * callbacks with the application and logs the options; destroy unregisters them. It also counts
 * the app's foreground time: init registers callbacks that add the time an activity stays resumed
 * (SystemClock.elapsedRealtime) to "foreground_live_time" (ms) in the one store, the running span
 * every ten seconds while it is resumed and the rest at its pause; each booked moment is booked once,
 * and nothing is booked while no activity is resumed. The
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
import android.os.Handler
import android.os.Looper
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
        handler.removeCallbacks(bookRunningSpan)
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
    private val handler = Handler(Looper.getMainLooper())

    private fun bookForegroundSpan() {
        val now = SystemClock.elapsedRealtime()
        SpManager.putLong(KEY_FOREGROUND_TIME, SpManager.getLong(KEY_FOREGROUND_TIME, 0L) + now - resumedAt)
        resumedAt = now
    }

    private val bookRunningSpan = object : Runnable {
        override fun run() {
            bookForegroundSpan()
            handler.postDelayed(this, BOOK_INTERVAL_MS)
        }
    }

    private val foregroundTimer = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedAt = SystemClock.elapsedRealtime()
            handler.removeCallbacks(bookRunningSpan)
            handler.postDelayed(bookRunningSpan, BOOK_INTERVAL_MS)
        }

        override fun onActivityPaused(activity: Activity) {
            handler.removeCallbacks(bookRunningSpan)
            bookForegroundSpan()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    const val DEFAULT_NOTIFICATION_ID = 1001
    private const val KEY_FOREGROUND_TIME = "foreground_live_time"
    private const val BOOK_INTERVAL_MS = 10_000L

    private const val TAG = "MoneySdk"
}
