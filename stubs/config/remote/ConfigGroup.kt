/*
 * Stand-in for the maker's remote-config SDK: the config groups (scenes) a value belongs to.
 */
package config.remote

enum class ConfigGroup {
    WIFI_CONFIG,
    POWERSAVING,
    HONGBAOYU
}
