/*
 * Stand-in for the scene SDK's battery reading, as BatteryMonitor computes it (see its rules):
 * level in percent, whether power is plugged in, whether the watch window shows slow charging or
 * high drain (abnormal), that window's length in minutes and its percent figure, and the estimated
 * minutes to full and left.
 */
package base.sdk.common

data class BatteryInfo(
    val level: Int,
    val isCharging: Boolean,
    val isAbnormal: Boolean,
    val minutes: Int,
    val percent: Int,
    val timeToFull: Int,
    val timeLeft: Int
)
