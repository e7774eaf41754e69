/*
 * Stand-in for the money SDK's ad refresher: a refresh would reload the page's ads; no ad fills,
 * so it only logs.
 */
package com.lanvelia.manager

import com.lanvelia.global.util.LogUtil

class AdRefreshManager private constructor() {

    fun refresh(force: Boolean) = LogUtil.info("AdRefresh", "refresh force=$force: no ad loaded")

    companion object {
        private val instance = AdRefreshManager()

        @JvmStatic
        fun getInstance(): AdRefreshManager = instance
    }
}
