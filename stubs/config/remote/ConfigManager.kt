/*
 * Stand-in for the maker's remote-config SDK, the app's one remote-config lookup.
 * Rules: the value of (group, key) is the string stored in the one store (SpManager) under
 * keyOf(group, key) = "remote_config_<GROUP>_<KEY>"; nothing stores one by default, so a lookup
 * answers null until a value is put there.
 */
package config.remote

import com.lanvelia.global.sp.SpManager

object ConfigManager {

    fun keyOf(group: ConfigGroup, key: ConfigKey): String = "remote_config_${group.name}_${key.name}"

    fun getString(group: ConfigGroup, key: ConfigKey): String? = SpManager.getString(keyOf(group, key), null)

    /**
     * An ad position's id is its config value.
     */
    fun getAdId(group: ConfigGroup, key: ConfigKey): String? = getString(group, key)
}
