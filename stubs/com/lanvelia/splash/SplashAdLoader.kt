/*
 * Stand-in for the money SDK's splash ad loader. Rules: no splash ad fills, so a load finishes as
 * after a closed ad: onComplete on the main thread (posted).
 */
package com.lanvelia.splash

import android.app.Activity
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper

class SplashAdLoader {

    interface Callback {
        fun onComplete()
        fun onError()
    }

    fun load(activity: Activity?, callback: Callback) {
        LogUtil.info("SplashAdLoader", "load for ${activity?.localClassName}: no ad")
        MainThreadHelper.postDelayed(0L) { callback.onComplete() }
    }
}
