/*
 * Stand-in for the maker SDK's page-exit tracker. Rule: when an activity is left for good (paused
 * while finishing), the name the provider gives its page (activity class and, for a
 * FragmentActivity, its fragments' classes) is reported as an event through the one event sink.
 */
package lib.core.common.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import lib.core.stat.EventTracker

object PageExitTracker {

    fun interface PageNameProvider {
        fun getPageName(info: PageInfo): String
    }

    class PageInfo(val activityClass: Class<*>, val fragmentClasses: List<Class<Fragment>>)

    private var provider: PageNameProvider? = null

    fun setPageNameProvider(provider: PageNameProvider?) {
        this.provider = provider
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                if (activity.isFinishing) provider?.let { EventTracker.report(it.getPageName(pageInfo(activity))) }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun pageInfo(activity: Activity): PageInfo {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        return PageInfo(activity.javaClass, fragments.map { it.javaClass as Class<Fragment> })
    }
}
