/*
 * Stand-in for the mini-game SDK's helper: init and preload of its games, which this program does
 * not have; each call is only logged.
 */
package com.module.fzztlibrary

import com.lanvelia.global.util.LogUtil

object FzztHelper {

    @JvmStatic
    fun initSdk() = LogUtil.info("Fzzt", "init: no game SDK")

    @JvmStatic
    fun preload() = LogUtil.info("Fzzt", "preload: no game SDK")
}
