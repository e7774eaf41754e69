/*
 * Tracks whether an instance exists through one static flag, set in onCreate and cleared in
 * onDestroy.
 */
package com.elrivel.wifireport

import android.app.Activity
import android.os.Bundle

/**
 * The Wi-Fi report's home screen belongs to the report module, which is not part of this program;
 * what the main screen asks of it is whether one is open.
 */
class WifiReportHomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        opening = true
    }

    override fun onDestroy() {
        super.onDestroy()
        opening = false
    }

    companion object {
        /**
         * A single boolean, not a count: with two instances, the first onDestroy clears it.
         */
        private var opening = false

        @JvmStatic
        fun isOpening(): Boolean = opening
    }
}
