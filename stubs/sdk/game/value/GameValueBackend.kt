/*
 * Stand-in for the maker's game-value backend. It answers from the request and from state it
 * keeps in the one store (SpManager):
 *   game_ad_reports_<gameCode>  Int  how many ad states the game has reported
 * Rules:
 *   reportAdState(gameCode, adState, adType): counts the report; state 1 (the rewarded video was
 *     watched) earns VIDEO_AWARD coins, booked to the coin balance (BalanceManager.credit) and
 *     answered as the one award; any other state earns nothing and is answered with no awards.
 */
package sdk.game.value

import com.lanvelia.balance.BalanceManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.module.gamevaluelibrary.data.GameValueResult

object GameValueBackend {

    const val VIDEO_AWARD = 10

    fun reportsKey(gameCode: String): String = "game_ad_reports_$gameCode"

    fun reportAdState(gameCode: String, adState: Int, adType: String): GameValueResult {
        SpManager.putInt(reportsKey(gameCode), SpManager.getInt(reportsKey(gameCode), 0) + 1)
        LogUtil.info("GameValue", "ad state $adState of $adType for $gameCode")
        if (adState != 1) {
            return GameValueResult(GameValueResult.Data(emptyList()))
        }
        BalanceManager.credit(VIDEO_AWARD)
        return GameValueResult(GameValueResult.Data(listOf(GameValueResult.Award(VIDEO_AWARD.toDouble()))))
    }
}
