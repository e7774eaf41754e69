/*
 * Stand-in for the ad SDK shell's ad tracking: logs to the app's one event sink.
 */
package com.dalnora.model.analysis

import ads.core.Ad
import lib.core.stat.EventParam
import lib.core.stat.EventTracker

class AnalysisHelper private constructor() {

    fun trackAd(
        position: String?, subScene: String?, unitId: String?, sceneType: String, ad: Ad?,
        cached: Boolean, backup: Boolean, frontend: Boolean
    ) {
        EventTracker.report(
            "ad_show_request",
            EventParam("position", position), EventParam(AnalysisKey.TYPE.value, subScene),
            EventParam("unit_id", unitId), EventParam("scene", sceneType)
        )
    }

    companion object {
        private val INSTANCE = AnalysisHelper()

        @JvmStatic
        fun getInstance(): AnalysisHelper = INSTANCE
    }
}
