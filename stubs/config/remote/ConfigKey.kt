/*
 * Stand-in for the maker's remote-config SDK: the keys (positions) within a config group.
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
