/*
 * Stand-in for the ad SDK shell's app configuration: init only records that it ran.
 */
package com.dalnora.app

import android.content.Context

class AppConfig private constructor() {

    var initialized = false
        private set

    fun init(enabled: Boolean) {
        initialized = enabled
    }

    companion object {
        private var instance: AppConfig? = null

        @JvmStatic
        fun get(context: Context): AppConfig =
            instance ?: AppConfig().also { instance = it }
    }
}
