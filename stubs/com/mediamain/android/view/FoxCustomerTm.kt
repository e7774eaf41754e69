/*
 * Stand-in for the TuiA (Fox) ad SDK's custom ad. Rules: no ad fills: each load answers
 * onFailedToReceiveAd(NO_FILL, "no ad") on the main thread (posted); exposure, click and landing
 * page calls are only logged (no page opens).
 */
package com.mediamain.android.view

import android.app.Activity
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import com.mediamain.android.view.interfaces.FoxNsTmListener

class FoxCustomerTm(private val activity: Activity?) {

    private var listener: FoxNsTmListener? = null

    fun setAdListener(listener: FoxNsTmListener) {
        this.listener = listener
    }

    fun loadAd(slotId: String) {
        LogUtil.info(TAG, "load $slotId for ${activity?.localClassName}")
        MainThreadHelper.postDelayed(0L) { listener?.onFailedToReceiveAd(NO_FILL, "no ad") }
    }

    fun adExposed() = LogUtil.info(TAG, "exposed")

    fun adClicked() = LogUtil.info(TAG, "clicked")

    fun openFoxActivity(url: String) = LogUtil.info(TAG, "open $url: no page")

    companion object {
        const val NO_FILL = -1
        private const val TAG = "FoxAd"
    }
}
