/*
 * Stand-in for the money SDK's ad report: each report goes to the one event sink (lib.core.stat
 * EventTracker) as "ad_report" with its platform, action, media, slot and position.
 */
package com.lanvelia.manager

import lib.core.stat.EventParam
import lib.core.stat.EventTracker

object AdReportManager {

    @JvmStatic
    fun report(platform: AdPlatform, action: AdAction, mediaId: String, slotId: String, positionId: String) {
        EventTracker.report(
            "ad_report", EventParam("platform", platform.name), EventParam("action", action.name),
            EventParam("media", mediaId), EventParam("slot", slotId), EventParam("position", positionId)
        )
    }
}
