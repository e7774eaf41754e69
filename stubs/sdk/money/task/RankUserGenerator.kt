/*
 * Stand-in for the money SDK's rank list of a rain round: made-up players, each a masked phone
 * number with a won amount of 0.50 to 20.00 yuan; sorted, the largest amount first.
 */
package sdk.money.task

import kotlin.random.Random

class RankUser(val name: String, val amount: Float)

object RankUserGenerator {

    fun generate(count: Int, sorted: Boolean): List<RankUser> {
        val users = List(count) {
            val name = "1" + (30 + Random.nextInt(60)) + "****" + String.format("%04d", Random.nextInt(10000))
            RankUser(name, (50 + Random.nextInt(1951)) / 100f)
        }
        return if (sorted) users.sortedByDescending { it.amount } else users
    }
}
