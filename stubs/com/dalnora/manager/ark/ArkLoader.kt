/*
 * Stand-in for the ad SDK shell's ad-slot loader. Ads never fill: every lookup answers an empty
 * result, posted to the main thread.
 */
package com.dalnora.manager.ark

import android.os.Handler
import android.os.Looper

object ArkLoader {

    @JvmStatic
    fun load(position: String?, callback: (ArkResult?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(ArkResult(null)) }
    }
}
