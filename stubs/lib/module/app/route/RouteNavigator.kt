/*
 * Stand-in for the maker's route helper: every navigator name of the app (RouteNavigator,
 * RouterUtils, RouterHelper) opens its path through ARouter. ARouter finds its route tables by
 * scanning dex files, which a JVM host has none of; init hands it the tables by name through its
 * own route cache, as it keeps them on a device after its first scan. Each request is logged
 * (tag "Route"), and so is a path that has no route.
 */
package lib.module.app.route

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
import com.lanvelia.global.util.LogUtil

object RouteNavigator {

    private val routeTables = setOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"
    )

    const val TAG = "Route"

    private val lostLogger = object : NavCallback() {
        override fun onArrival(postcard: Postcard) {}

        override fun onLost(postcard: Postcard) = LogUtil.info(TAG, "no route ${postcard.path}")
    }

    @JvmStatic
    fun init(application: Application) {
        @Suppress("DEPRECATION")
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        @Suppress("DEPRECATION")
        application.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, routeTables)
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
            .commit()
        ARouter.init(application)
    }

    @JvmStatic
    fun release() {
        ARouter.getInstance().destroy()
    }

    /**
     * Opens the route's activity, or returns a new instance of its fragment.
     */
    fun navigate(path: String): Any? = navigate(path, null)

    fun navigate(path: String, bundle: Bundle?): Any? {
        LogUtil.info(TAG, "navigate $path" + (bundle?.let { " $it" } ?: ""))
        return ARouter.getInstance().build(path).with(bundle).navigation(null, lostLogger)
    }

    fun navigateWithBundle(path: String, bundle: Bundle?): Any? = navigate(path, bundle)

    fun open(path: String): Any? = navigate(path)

    fun open(path: String, key: String, value: String?): Any? =
        ARouter.getInstance().build(path).withString(key, value).navigation()
}
