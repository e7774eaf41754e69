/*
 * Stand-in for the maker's remote-config SDK: the keys (positions) within a config group.
 * com.gold.shell.AdPlacement and AdPosition (the ad-id shell's placements) are this enum.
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
