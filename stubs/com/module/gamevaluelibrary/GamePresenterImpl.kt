/*
 * Stand-in for the maker's game-value service (backend) behind its presenter. It answers from the
 * request and from state kept in the store; each answer comes on the main thread (posted), as a
 * response would. The presenter hands itself to the view when made. Rules:
 *  - Without a network connection a start fails with "network error", an award with code -1.
 *  - GameOpenbox: BOX_LEVELS boxes a day ("key_box_level" opened on "key_box_day"); the next box
 *    opens at "key_box_open_time" (ms). A start answers currentLevel, totalLevel, countdown (s to
 *    the next box, rounded up; 0 when it is open) and nextCountdown (s to tomorrow). An award needs an open box
 *    and a level left, else code 1 "box not open"; it pays BOX_AWARD coins, the level goes up and
 *    the next box opens BOX_INTERVAL_S later; it can be doubled (awardExtra type 1).
 *  - GameRandomAward: rounds of RANDOM_INTERVAL_S from "key_random_round_start"; a round has the
 *    stars 1..RANDOM_STARS, star n worth n * RANDOM_AWARD coins. A start answers the round's
 *    unclaimed stars (a new round once the last one ended). An award names a star as
 *    {"rewardId": n}: an unclaimed star of the round pays its coins (it can be doubled) and is
 *    claimed ("key_random_claimed"), else code 2 "star gone".
 *  - GameNewUser: the new-user red packet of NEW_USER_AWARD coins, taken once ("key_new_user_taken").
 *    A start answers gameOtherConfig {isTake, award}; an award pays it once, else code 3 "taken".
 *  - Any other game: a start fails with "json config error [<code>][null]", an award with code 4.
 *  - Every award books its coins to the account (BalanceManager.credit).
 *  - onAdClosed(code): a game's video was closed (none fills, so it counts as watched): the view of
 *    each presenter still alive hears onAdStateSuccess(code); a view with a lifecycle that is no
 *    longer created (a page that is gone) is dropped.
 */
package com.module.gamevaluelibrary

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lanvelia.balance.BalanceManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.NetworkUtils
import com.lanvelia.global.util.TimeUtil
import com.lanvelia.utils.MainThreadHelper
import com.module.gamevaluelibrary.data.GameOtherConfig
import com.module.gamevaluelibrary.data.GameValueResult
import org.json.JSONObject
import java.lang.ref.WeakReference

class GamePresenterImpl(private val view: GameValueView) : GamePresenter {

    init {
        view.setPresenter(this)
        presenters.add(WeakReference(this))
    }

    override fun startGame(gameCode: String) {
        val result = when {
            !NetworkUtils.isConnected(null) -> null
            gameCode == GameCodeConfig.getOpenBox() -> boxResult(emptyList())
            gameCode == GameCodeConfig.getRandomAward() -> randomResult()
            gameCode == GameCodeConfig.getNewUser() -> newUserResult(emptyList())
            else -> {
                post { view.onGameStartFailure("json config error [$gameCode][null]") }
                return
            }
        }
        post {
            if (result == null) view.onGameStartFailure(NETWORK_ERROR) else view.onGameStartSuccess(gameCode, result)
        }
    }

    override fun requestAward(gameCode: String) {
        if (!NetworkUtils.isConnected(null)) {
            return fail(gameCode, -1, NETWORK_ERROR)
        }
        when (gameCode) {
            GameCodeConfig.getOpenBox() -> {
                newDay()
                val level = SpManager.getInt(KEY_BOX_LEVEL, 0)
                if (level >= BOX_LEVELS || boxCountdown() > 0) {
                    return fail(gameCode, 1, "box not open")
                }
                SpManager.putInt(KEY_BOX_LEVEL, level + 1)
                SpManager.putLong(KEY_BOX_OPEN_TIME, System.currentTimeMillis() + BOX_INTERVAL_S * 1000L)
                award(gameCode, boxResult(listOf(GameValueResult.Award(BOX_AWARD.toDouble()))), BOX_AWARD)
            }
            GameCodeConfig.getNewUser() -> {
                if (SpManager.getBoolean(KEY_NEW_USER_TAKEN, false)) {
                    return fail(gameCode, 3, "taken")
                }
                SpManager.putBoolean(KEY_NEW_USER_TAKEN, true)
                award(gameCode, newUserResult(listOf(GameValueResult.Award(NEW_USER_AWARD.toDouble()))), NEW_USER_AWARD)
            }
            else -> fail(gameCode, 4, "json config error [$gameCode][null]")
        }
    }

    override fun requestAwardWithParams(gameCode: String, json: String) {
        if (gameCode != GameCodeConfig.getRandomAward()) {
            return requestAward(gameCode)
        }
        if (!NetworkUtils.isConnected(null)) {
            return fail(gameCode, -1, NETWORK_ERROR)
        }
        val id = JSONObject(json).optInt("rewardId", 0)
        val star = openStars().firstOrNull { it.id == id } ?: return fail(gameCode, 2, "star gone")
        SpManager.putString(KEY_RANDOM_CLAIMED, (claimed() + id).joinToString(","))
        val data = GameValueResult.Data(
            awards = listOf(GameValueResult.Award(star.amount.toDouble())),
            awardExtra = GameValueResult.AwardExtra(1)
        )
        award(gameCode, GameValueResult(data), star.amount)
    }

    private fun award(gameCode: String, result: GameValueResult, coins: Int) {
        BalanceManager.credit(coins)
        post { view.onGameAwardSuccess(gameCode, result) }
    }

    private fun fail(gameCode: String, code: Int, message: String) = post { view.onGameAwardFailure(gameCode, code, message) }

    private fun post(answer: () -> Unit) = MainThreadHelper.postDelayed(0L, answer)

    private fun newDay() {
        val today = TimeUtil.getTodayStart()
        if (SpManager.getLong(KEY_BOX_DAY, 0L) != today) {
            SpManager.putLong(KEY_BOX_DAY, today)
            SpManager.putInt(KEY_BOX_LEVEL, 0)
        }
    }

    private fun boxCountdown(): Int =
        ((SpManager.getLong(KEY_BOX_OPEN_TIME, 0L) - System.currentTimeMillis()).coerceAtLeast(0L) + 999).toInt() / 1000

    private fun boxResult(awards: List<GameValueResult.Award>): GameValueResult {
        newDay()
        val toTomorrow = ((TimeUtil.getTodayStart() + TimeUtil.DAY - System.currentTimeMillis()) / 1000).toInt()
        val data = GameValueResult.Data(
            awards = awards.ifEmpty { null },
            awardExtra = GameValueResult.AwardExtra(1),
            currentLevel = SpManager.getInt(KEY_BOX_LEVEL, 0),
            totalLevel = BOX_LEVELS,
            nextCountdown = toTomorrow,
            countdown = boxCountdown()
        )
        return GameValueResult(data)
    }

    private fun claimed(): List<Int> =
        SpManager.getString(KEY_RANDOM_CLAIMED, "").orEmpty().split(',').mapNotNull { it.toIntOrNull() }

    /** The stars still open in the current round; a round that ended gives way to a new one. */
    private fun openStars(): List<GameValueResult.Star> {
        val now = System.currentTimeMillis()
        if (now - SpManager.getLong(KEY_RANDOM_ROUND_START, 0L) >= RANDOM_INTERVAL_S * 1000L) {
            SpManager.putLong(KEY_RANDOM_ROUND_START, now)
            SpManager.putString(KEY_RANDOM_CLAIMED, "")
        }
        val claimed = claimed()
        return (1..RANDOM_STARS).filter { it !in claimed }.map { GameValueResult.Star(it, it * RANDOM_AWARD) }
    }

    private fun randomResult(): GameValueResult {
        val random = GameValueResult.RandomAward(RANDOM_INTERVAL_S, openStars())
        return GameValueResult(GameValueResult.Data(extensions = GameValueResult.Extensions(gameRandomAward = random)))
    }

    private fun newUserResult(awards: List<GameValueResult.Award>): GameValueResult {
        val config = GameOtherConfig(
            isTake = SpManager.getBoolean(KEY_NEW_USER_TAKEN, false),
            award = GameValueResult.Award(NEW_USER_AWARD.toDouble())
        )
        val data = GameValueResult.Data(awards = awards.ifEmpty { null }, extensions = GameValueResult.Extensions(gameOtherConfig = config))
        return GameValueResult(data)
    }

    companion object {
        const val BOX_LEVELS = 6
        const val BOX_AWARD = 200
        const val BOX_INTERVAL_S = 10 * 60
        const val RANDOM_STARS = 3
        const val RANDOM_AWARD = 50
        const val RANDOM_INTERVAL_S = 60
        const val NEW_USER_AWARD = 5000
        const val KEY_BOX_LEVEL = "key_box_level"
        const val KEY_BOX_DAY = "key_box_day"
        const val KEY_BOX_OPEN_TIME = "key_box_open_time"
        const val KEY_RANDOM_ROUND_START = "key_random_round_start"
        const val KEY_RANDOM_CLAIMED = "key_random_claimed"
        const val KEY_NEW_USER_TAKEN = "key_new_user_taken"
        private const val NETWORK_ERROR = "network error"

        private val presenters = ArrayList<WeakReference<GamePresenterImpl>>()

        @JvmStatic
        fun onAdClosed(gameCode: String) {
            presenters.removeAll { ref ->
                val view = ref.get()?.view
                view == null || (view is LifecycleOwner && !view.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
            }
            presenters.mapNotNull { it.get()?.view }.forEach { view ->
                MainThreadHelper.postDelayed(0L) { view.onAdStateSuccess(gameCode) }
            }
        }
    }
}
