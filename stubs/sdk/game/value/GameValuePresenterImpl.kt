/*
 * Stand-in for the game-value SDK's presenter of event rewards (the maker's backend). Rules:
 * - The constructor hands the presenter to contract.onGamePresenter at once; answers come later on
 *   the main thread, posted as a response would be.
 * - An event's reward is the coins stored under "key_event_reward_<eventName>" (default 100).
 * - queryEvent(key, {eventName}) answers the reward; for "redEnvelopeRain" in
 *   extensions.gameEvents_LH__redEnvelopeRain.
 * - reportEvent(key, {eventName}) books the reward to the coin balance (BalanceManager.credit) and
 *   answers it as the award.
 */
package sdk.game.value

import com.lanvelia.balance.BalanceManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.GameValueResult
import org.json.JSONObject

class GameValuePresenterImpl(private val contract: GameValueContract) : GameValuePresenter {

    init {
        contract.onGamePresenter(this)
    }

    override fun queryEvent(key: String, json: String) {
        LogUtil.info(TAG, "queryEvent $key $json")
        val event = JSONObject(json).optString("eventName")
        val award = GameValueResult.GameEvent(GameValueResult.CoinAward(reward(event)))
        val extensions = GameValueResult.Extensions(gameEvents_LH__redEnvelopeRain = award.takeIf { event == RAIN_EVENT })
        val result = GameValueResult(GameValueResult.Data(extensions = extensions))
        MainThreadHelper.postDelayed(0) { contract.onEventQueried(key, result) }
    }

    override fun reportEvent(key: String, json: String) {
        LogUtil.info(TAG, "reportEvent $key $json")
        val coins = reward(JSONObject(json).optString("eventName"))
        BalanceManager.credit(coins)
        val result = GameValueResult(GameValueResult.Data(awards = listOf(GameValueResult.Award(coins.toDouble()))))
        MainThreadHelper.postDelayed(0) { contract.onEventReported(key, result) }
    }

    private fun reward(event: String): Int = SpManager.getInt("key_event_reward_$event", 100)

    companion object {
        private const val TAG = "GameValue"
        private const val RAIN_EVENT = "redEnvelopeRain"
    }
}
