/*
 * Fixed game codes, one getter per home-page game; GamePresenter requests name them and
 * GameValueView answers echo them. Being JvmStatic, Java calls them without INSTANCE.
 */
package com.module.gamevaluelibrary

/**
 * The game codes the game-value service knows the home page's games by.
 */
object GameCodeConfig {
    @JvmStatic
    fun getOpenBox(): String = "GameOpenbox"

    @JvmStatic
    fun getRandomAward(): String = "GameRandomAward"

    @JvmStatic
    fun getNewUser(): String = "GameNewUser"

    @JvmStatic
    fun getNewPlayerAward(): String = "GameNewPlayerAward"

    @JvmStatic
    fun getInviteCode(): String = "GameInviteCode"
}
