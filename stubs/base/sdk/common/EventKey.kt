/*
 * Stand-in for the scene SDK's event parameter keys.
 */
package base.sdk.common

enum class EventKey(val key: String) {
    SOURCE("source"),
    INFO_VALUE("info_value"),
    TYPE("type"),
    REWARD_VALUE("reward_value")
}
