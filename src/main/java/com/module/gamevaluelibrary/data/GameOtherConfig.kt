package com.module.gamevaluelibrary.data

/**
 * The new-user red packet's config: whether it was taken, its award (coins) and its text.
 */
data class GameOtherConfig(
    val isTake: Boolean = false,
    val award: GameValueResult.Award? = null,
    val description: String? = null
)
