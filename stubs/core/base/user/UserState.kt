/*
 * Stand-in for the maker's user-state service. Rules: a user is new while the stored
 * "key_app_launch_count" (counted at each start of the app) is at most 1; highlighting (the WiFi
 * report badge of the free-WiFi tab) is on unless remote config sets KEY_HIGHLIGHT to 0.
 */
package core.base.user

import com.lanvelia.global.sp.SpManager
import config.remote.ConfigManager

class UserState private constructor() {

    fun isNewUser(): Boolean = SpManager.getInt("key_app_launch_count", 0) <= 1

    fun isHighlightEnabled(): Boolean = ConfigManager.getInt(KEY_HIGHLIGHT, 1) == 1

    companion object {
        const val KEY_HIGHLIGHT = "key_highlight_enabled"

        val instance = UserState()
    }
}
