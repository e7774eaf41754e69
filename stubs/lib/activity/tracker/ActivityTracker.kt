/*
 * Stand-in for the maker SDK's activity tracker: its lifecycle callbacks keep the resumed
 * activity as the current one until it is destroyed. It is also the SDK's app-state manager.
 */
package lib.activity.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityTracker {

    private var current: WeakReference<Activity>? = null

    fun currentActivity(): Activity? = current?.get()

    fun getAppStateManager(): ActivityTracker = this

    fun getLifecycleCallbacks(): Application.ActivityLifecycleCallbacks = callbacks

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (current?.get() === activity) current = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
