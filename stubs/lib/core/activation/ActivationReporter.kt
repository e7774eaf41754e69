/*
 * Stand-in for the maker's activation report (backend). Rules: report(n) logs the event
 * "activation" with type=n through the one event sink and stores "key_activated_type_<n>" = true.
 */
package lib.core.activation

import com.lanvelia.global.sp.SpManager
import lib.core.stat.EventParam
import lib.core.stat.EventTracker

object ActivationReporter {
    val instance: ActivationReporter
        get() = this

    fun report(type: Int) {
        EventTracker.report("activation", EventParam("type", type))
        SpManager.putBoolean("key_activated_type_$type", true)
    }
}
