package com.module.homelibrary.recyclerview.data

/**
 * A row of the home page's task list: type 1 a fixed entry (icon from iconRes or icon), type 2 an ad
 * row (icon url, reward icon, landing url).
 */
data class GameItem(
    val title: String,
    val subTitle: String,
    val type: Int = 1,
    val icon: String? = null,
    val rewardIcon: String? = null,
    val iconRes: Int = 0,
    val url: String? = null
)
