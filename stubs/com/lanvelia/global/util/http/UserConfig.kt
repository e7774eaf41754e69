/*
 * Stand-in for the money SDK's user config (backend). Rules: the user is logged in once the device
 * login succeeded ("key_login_succeed_time" stored); the invite switch is the remote config
 * "config_invite_switch" (Int, default 1 = on).
 */
package com.lanvelia.global.util.http

import com.lanvelia.global.sp.SpManager
import config.remote.ConfigManager

object UserConfig {

    const val KEY_INVITE_SWITCH = "config_invite_switch"

    @JvmStatic
    fun isLogin(): Boolean = SpManager.getLong("key_login_succeed_time", 0L) > 0L

    @JvmStatic
    fun getInviteSwitch(): Int = ConfigManager.getInt(KEY_INVITE_SWITCH, 1)
}
