/*
 * Stand-in for the ad SDK shell's analytics parameter keys.
 */
package com.dalnora.model.analysis

enum class AnalysisKey(val value: String) {
    TYPE("type"),
    STATUS("status"),
    INFO_VALUE("info_value"),
    SOURCE("source"),
    REWARD_VALUE("reward_value")
}
