package com.lanvelia.utils

import android.content.pm.PackageManager
import com.lanvelia.global.GlobalContext

/**
 * The distribution channel: the manifest's application meta-data "CHANNEL", or null when the
 * build names none.
 */
object ChannelUtil {

    @JvmStatic
    fun getChannelName(): String? {
        val context = GlobalContext.getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL")
    }
}
