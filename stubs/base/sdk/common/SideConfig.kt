/*
 * Stand-in for the scene SDK's side-window config. The info value of a side type is the remote
 * config number "side_info_value_<side type>" (config.remote.ConfigManager, read from the store),
 * 0 until one is stored.
 */
package base.sdk.common

import config.remote.ConfigManager

class SideConfig {

    companion object {
        val infoValueProvider: (String) -> Number = { side -> ConfigManager.getInt("side_info_value_$side", 0) }
    }
}
