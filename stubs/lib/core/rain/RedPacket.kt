/*
 * Stand-in for the maker's rain SDK: one packet of a round as the chat page plays it (amount in
 * 1/10000 yuan).
 */
package lib.core.rain

data class RedPacket(
    val id: Int,
    val hasAward: Boolean,
    val awardId: String?,
    val amount: Int,
    var opened: Boolean
)
