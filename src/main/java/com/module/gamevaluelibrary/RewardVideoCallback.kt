/*
 * Logging defaults for the hooks that RewardVideoManager calls on the main thread; subclasses
 * override them to act.
 */
package com.module.gamevaluelibrary

import com.lanvelia.global.util.LogUtil
import com.module.gamevaluelibrary.data.GameValueResult

/**
 * Hears how a rewarded video ended (RewardVideoManager): not loaded when no ad filled, or closed
 * after it played, then the award the backend granted. Each hook logs under TAG; subclasses may
 * add to them.
 */
open class RewardVideoCallback {

    open fun onVideoNotLoaded(gameCode: String) {
        LogUtil.info(TAG, "not loaded $gameCode")
    }

    open fun onVideoClosed(gameCode: String) {
        LogUtil.info(TAG, "closed $gameCode")
    }

    open fun onRewardReported(gameCode: String, result: GameValueResult) {
        // A missing amount counts 0, so amounts 1.5, null and 2.0 log 3.5. With no data or no
        // awards the sum is null and is logged as null.
        LogUtil.info(TAG, "reward $gameCode ${result.data?.awards?.sumOf { it.amount ?: 0.0 }}")
    }

    companion object {
        const val TAG = "RewardVideo"
    }
}
