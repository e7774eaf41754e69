/*
 * Stand-in for the ad SDK shell's ad loader. Ads never fill: every load reports failure on the
 * main thread. No ad was shown from the foreground or from the backup source.
 */
package com.dalnora.model.ad.formats

import ads.core.Ad
import android.app.Activity
import android.os.Handler
import android.os.Looper

object AdFormatManager {

    val isFrontend: Boolean = false

    val isBackup: Boolean = false

    @JvmStatic
    fun loadAd(
        activity: Activity, position: String, subScene: String, unitId: String,
        callback: (Boolean, String?, Ad?) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post { callback(false, "no fill", null) }
    }
}
