/*
 * Stand-in for the ad SDK's own tracking: its tracker logs to the app's one event sink.
 */
package ads.core

import lib.core.stat.EventParam
import lib.core.stat.EventTracker

class TrackManager private constructor() {

    val tracker = Tracker()

    class Tracker {
        fun trackFailure(
            position: String?, subScene: String?, unitId: String?, sceneType: String, ad: Ad?,
            msg: String, cached: Boolean, preload: Boolean, backup: Boolean, frontend: Boolean
        ) {
            EventTracker.report(
                "ad_show_failure",
                EventParam("position", position), EventParam("type", subScene),
                EventParam("unit_id", unitId), EventParam("scene", sceneType), EventParam("msg", msg)
            )
        }
    }

    companion object {
        private val INSTANCE = TrackManager()

        @JvmStatic
        fun getInstance(): TrackManager = INSTANCE
    }
}
