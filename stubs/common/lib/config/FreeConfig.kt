/*
 * Stand-in for the maker's free-WiFi feature flag. Rule: enabled when the one store (SpManager)
 * holds true under KEY; off by default.
 */
package common.lib.config

import com.lanvelia.global.sp.SpManager

object FreeConfig {

    const val KEY = "key_free_wifi_enabled"

    fun isEnabled(): Boolean = SpManager.getBoolean(KEY, false)
}
