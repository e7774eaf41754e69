/*
 * Stand-in for the money SDK's options: the keys and switches the app sets, fixed by build().
 */
package com.lanvelia.out

import android.app.Activity
import android.app.Application

class SdkOptions private constructor(
    val values: Map<String, Any?>,
    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks?,
    val splashActivity: Class<out Activity>?
) {
    override fun toString() = "$values, splashActivity=${splashActivity?.name}"

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
        private var splashActivity: Class<out Activity>? = null

        private fun set(key: String, value: Any?) = apply { values[key] = value }

        fun setAppKey(value: String?) = set("appKey", value)
        fun setAppId(value: String?) = set("appId", value)
        fun setStatisticsKey(value: String?) = set("statisticsKey", value)
        fun setAdAppId(value: String?) = set("adAppId", value)
        fun setMediaId(value: String?) = set("mediaId", value)
        fun setConfigKey(value: String?) = set("configKey", value)
        fun setPlacementId(value: String?) = set("placementId", value)
        fun setAdKey(value: String?) = set("adKey", value)
        fun setChannel(value: String?) = set("channel", value)
        fun setDebugMode(value: Boolean) = set("debugMode", value)
        fun setAdEnabled(value: Boolean) = set("adEnabled", value)
        fun setTaskEnabled(value: Boolean) = set("taskEnabled", value)
        fun setSignEnabled(value: Boolean) = set("signEnabled", value)
        fun setTestMode(value: Boolean) = set("testMode", value)
        fun setPlatformAppId(value: String?) = set("platformAppId", value)
        fun setVersionCode(value: Int) = set("versionCode", value)
        fun setVersionName(value: String?) = set("versionName", value)
        fun setLifecycleCallbacks(callbacks: Application.ActivityLifecycleCallbacks?) = apply { lifecycleCallbacks = callbacks }
        fun setSplashActivity(activity: Class<out Activity>?) = apply { splashActivity = activity }
        fun build() = SdkOptions(LinkedHashMap(values), lifecycleCallbacks, splashActivity)
    }
}
