/*
 * Stand-in for the money SDK's ad switches, read from the remote config (config.remote
 * ConfigManager, the store) as "ad_switch_<KEY>", Int 1 on / 0 off. Defaults: AD 1, WALLPAPER 1,
 * GUAKA 0 (the scratch card is off), TUIA 1, TASK_SWITCH 1.
 */
package com.lanvelia.ad

import config.remote.ConfigManager

object AdSwitch {

    private val defaults = mapOf(
        AdSwitchKey.AD to 1,
        AdSwitchKey.WALLPAPER to 1,
        AdSwitchKey.GUAKA to 0,
        AdSwitchKey.TUIA to 1,
        AdSwitchKey.TASK_SWITCH to 1
    )

    fun keyOf(key: AdSwitchKey): String = "ad_switch_${key.name}"

    @JvmStatic
    fun isEnabled(key: AdSwitchKey): Boolean = ConfigManager.getInt(keyOf(key), defaults.getValue(key)) == 1
}
