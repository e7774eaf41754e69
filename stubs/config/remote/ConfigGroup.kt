/*
 * Stand-in for the maker's remote-config SDK: the config groups (scenes) a value belongs to.
 * com.gold.shell.AdFeature and AdScene (the ad-id shell's features and scenes) are this enum.
 */
package config.remote

enum class ConfigGroup {
    WIFI_CONFIG,
    POWERSAVING,
    HONGBAOYU,
    NETWORKSPEED,
    BAOXIANG,
    SUIJI
}
