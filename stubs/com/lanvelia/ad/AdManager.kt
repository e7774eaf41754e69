/*
 * Stand-in for the money SDK's ad cache: a refresh would preload its ads; no ad fills, so it only
 * logs.
 */
package com.lanvelia.ad

import com.lanvelia.global.util.LogUtil

class AdManager private constructor() {

    fun refresh() = LogUtil.info(TAG, "refresh: no ad loaded")

    companion object {
        private const val TAG = "AdManager"
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
