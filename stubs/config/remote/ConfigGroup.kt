/*
 * Stand-in for the maker's remote-config SDK: the config groups (scenes) a value belongs to.
 * com.gold.shell.AdFeature (the ad-id shell's features) is this enum.
 */
package config.remote

enum class ConfigGroup {
    WIFI_CONFIG,
    POWERSAVING,
    HONGBAOYU,
    NETWORKSPEED
}
