/*
 * Stand-in for the money SDK's ad task (an ad shown before a feature opens). Like the ad SDK when
 * no ad fills, it shows no ad: showAd reports false (not shown) to the callback on the main thread.
 */
package com.lanvelia.task

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.lanvelia.global.util.LogUtil

class AdTask {

    fun showAd(activity: Activity?, locationId: String?, callback: (Boolean) -> Unit) {
        LogUtil.info("AdTask", "no ad for $locationId")
        Handler(Looper.getMainLooper()).post { callback(false) }
    }
}
