/*
 * Stand-in for the game SDK's request to the maker's backend (the red-packet rain). Rules:
 * - GameRequest(callback) hands its presenter to callback.onPresenterCreated at once; answers come
 *   later on the main thread, posted as a response would be.
 * - startGame(RainRedPacket, {redEnvelopeCount}): the round is the current hour, volume = its start
 *   in seconds. It holds redEnvelopeCount packets (none when the request names none). Packet i
 *   (from 1) has award id "<volume>_<i>"; it is empty when i is a multiple of 3, else it holds
 *   RainManager's envelope amount (1/10000 yuan). The interval and the play time are RainManager's.
 *   The round's volume and packet count are stored, and its awarded ids cleared.
 * - finishGame(RainRedPacket, {redEnvelopeAwardId}): an id of the stored round, of a packet with an
 *   award, not awarded before, adds the amount to the stored balance (WithdrawAccount.KEY_BALANCE)
 *   and answers it as the award; any other id answers no award.
 * - Any other game code: a start answers onGameStartFailure; a finish answers nothing.
 */
package lib.game.play

import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.rain.RainManager
import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.GameRainRedPacket
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RainConfig
import org.json.JSONObject
import sdk.money.withdraw.WithdrawAccount

class GameRequest(private val callback: GameCallback) {

    private val presenter = object : GamePresenter {
        override fun startGame(gameCode: String, json: String) {
            LogUtil.info(TAG, "startGame $gameCode $json")
            if (gameCode != GameType.RainRedPacket.code) {
                answer { callback.onGameStartFailure(gameCode) }
                return
            }
            val count = JSONObject(json).optInt("redEnvelopeCount", 0)
            val volume = System.currentTimeMillis() / HOUR_MS * HOUR_MS / 1000
            SpManager.putLong(KEY_ROUND_VOLUME, volume)
            SpManager.putInt(KEY_ROUND_COUNT, count)
            SpManager.putString(KEY_AWARDED_IDS, "")
            val packets = (1..count).map { i ->
                val award = if (i % 3 == 0) null else GameValueResult.CoinAward(RainManager.envelopeAmount())
                GameRainRedPacket(i, award, "${volume}_$i")
            }
            val rain = RainManager.currentConfig()
            val round = RainConfig(
                volume = volume,
                awards = packets,
                roundEnvelopeInterval = rain?.roundEnvelopeInterval ?: 0,
                roundRemainingTime = rain?.roundRemainingTime ?: 0,
                roundMaxEnvelopeCount = rain?.roundMaxEnvelopeCount ?: 0,
                timeConfig = rain?.timeConfig
            )
            val result = GameValueResult(GameValueResult.Data(extensions = GameValueResult.Extensions(gameRedEnvelopeRain = round)))
            answer { callback.onGameStartSuccess(gameCode, result) }
        }

        override fun finishGame(gameCode: String, json: String) {
            LogUtil.info(TAG, "finishGame $gameCode $json")
            if (gameCode != GameType.RainRedPacket.code) {
                return
            }
            val awardId = JSONObject(json).optString("redEnvelopeAwardId")
            val awards = mutableListOf<GameValueResult.Award>()
            val awarded = SpManager.getString(KEY_AWARDED_IDS, "").orEmpty().split(",")
            val parts = awardId.split("_")
            val index = parts.getOrNull(1)?.toIntOrNull() ?: 0
            if (parts.size == 2 && parts[0] == SpManager.getLong(KEY_ROUND_VOLUME, -1L).toString() &&
                index in 1..SpManager.getInt(KEY_ROUND_COUNT, 0) && index % 3 != 0 && awardId !in awarded) {
                val amount = RainManager.envelopeAmount()
                SpManager.putLong(WithdrawAccount.KEY_BALANCE, SpManager.getLong(WithdrawAccount.KEY_BALANCE, 0L) + amount)
                SpManager.putString(KEY_AWARDED_IDS, (awarded + awardId).joinToString(","))
                awards.add(GameValueResult.Award(amount.toDouble()))
            }
            val result = GameValueResult(GameValueResult.Data(awards = awards))
            answer { callback.onGameFinishSuccess(gameCode, result) }
        }
    }

    init {
        callback.onPresenterCreated(presenter)
    }

    private fun answer(task: () -> Unit) = MainThreadHelper.postDelayed(0, task)

    companion object {
        private const val TAG = "GameRequest"
        private const val HOUR_MS = 3_600_000L
        const val KEY_ROUND_VOLUME = "rain_round_volume"
        const val KEY_ROUND_COUNT = "rain_round_count"
        const val KEY_AWARDED_IDS = "rain_awarded_ids"
    }
}
