/*
 * Stand-in for the money SDK: a reward granted by one of its own screens.
 */
package sdk.money.withdraw

import com.module.gamevaluelibrary.data.GameValueResult

class RewardEvent(private val result: GameValueResult) {
    fun result(): GameValueResult = result
}
