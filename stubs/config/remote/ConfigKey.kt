/*
 * Stand-in for the maker's remote-config SDK: the keys (positions) within a config group.
 * com.gold.shell.AdPlacement (the ad-id shell's placements) is this enum.
 */
package config.remote

enum class ConfigKey {
    TANKUANGHOU,
    TANKUANG,
    TANKUANGQIAN,
    TANKUANGFANBEI,
    JIANGLIHOU,
    WUJIANGLI
}
