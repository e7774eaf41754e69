/*
 * Stand-in for the maker's remote-config loader. Remote config values are read from the one store
 * when asked for (config.remote.ConfigManager), so load fetches nothing; it only logs that it ran.
 */
package lib.module.config

import com.lanvelia.global.util.LogUtil

object ConfigManager {
    fun load() = LogUtil.info("ConfigManager", "load: remote config is read from the store")
}
