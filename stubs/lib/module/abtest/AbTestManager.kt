/*
 * Stand-in for the maker's A/B-plan service. Rules: requestAbPlan marks the plan LOADING, records
 * the request time in the store ("key_ab_plan_time") and answers on the main thread, which marks
 * it LOADED; requestRefinedPlan records its own request time ("key_refined_plan_time").
 */
package lib.module.abtest

import com.lanvelia.global.sp.SpManager
import com.lanvelia.utils.MainThreadHelper
import lib.ad.state.AdState

object AbTestManager {

    fun requestAbPlan() {
        AdState.setState(AdState.State.LOADING)
        SpManager.putLong("key_ab_plan_time", System.currentTimeMillis())
        MainThreadHelper.postDelayed(0) { AdState.setState(AdState.State.LOADED) }
    }

    fun requestRefinedPlan() {
        SpManager.putLong("key_refined_plan_time", System.currentTimeMillis())
    }
}
