/*
 * Stand-in for the maker's remote-config value store: reads the named numbers of
 * config.remote.ConfigManager (stored under "remote_config_<name>", the caller's default if unset).
 */
package core.config.remote

import config.remote.ConfigManager

class ConfigStore private constructor() {

    fun getInt(key: String, defValue: Int): Int = ConfigManager.getInt(key, defValue)

    companion object {
        val instance = ConfigStore()
    }
}
