/*
 * Turns one ad-state report into callback hooks. The backend call runs on the calling thread, and
 * its result is in hand before anything is posted; only the hooks move to the main thread. The
 * report is sent for every state, including when no video loaded.
 */
package com.module.gamevaluelibrary

import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.GameValueResult
import sdk.game.value.GameValueBackend

/**
 * Reports how a rewarded video ended to the game-value backend and tells the callback on the main
 * thread: state 1 means the video played and closed, and its award is reported; any other state
 * means no ad filled, so the video did not load.
 */
class RewardVideoManager(private val callback: RewardVideoCallback) {

    fun report(gameCode: String, adState: Int, adType: String) {
        val result: GameValueResult = GameValueBackend.reportAdState(gameCode, adState, adType)
        MainThreadHelper.runOnMainThread {
            if (adState == 1) {
                // Closed comes before the reward, so a subclass sees the video gone before its
                // award arrives.
                callback.onVideoClosed(gameCode)
                callback.onRewardReported(gameCode, result)
            } else {
                callback.onVideoNotLoaded(gameCode)
            }
        }
    }
}
