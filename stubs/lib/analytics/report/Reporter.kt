/*
 * Stand-in for the maker's start-up stage reporter: each stage is an event of the one event sink.
 */
package lib.analytics.report

import lib.core.stat.EventTracker

object Reporter {

    enum class Stage { SPLASH_AB, AB_FAILED }

    @JvmStatic
    fun report(stage: Stage) = EventTracker.report(stage.name)
}
