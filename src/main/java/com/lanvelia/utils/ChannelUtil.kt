/*
 * Both read this app's own package through the package manager of the global context.
 */
package com.lanvelia.utils

import android.content.pm.PackageManager
import com.lanvelia.global.GlobalContext

/**
 * The app's build facts: the distribution channel (the manifest's application meta-data "CHANNEL",
 * or null when the build names none) and the version name.
 */
object ChannelUtil {

    @JvmStatic
    fun getChannelName(): String? {
        val context = GlobalContext.getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // getString gives null when the meta-data is missing or is not a String, for example a
        // value that the manifest parses as a number.
        return info.metaData?.getString("CHANNEL")
    }

    /**
     * The app's version name, as the manifest gives it.
     */
    @JvmStatic
    fun getVersionName(): String {
        val context = GlobalContext.getContext()
        // Empty, not null, when the manifest sets no version name.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
