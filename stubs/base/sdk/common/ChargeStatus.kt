/*
 * Stand-in for the scene SDK's charge state: whether the battery screen shows the phone as charging.
 * BatteryMonitor writes it on each battery update; the battery screen's listener overrides it when
 * it detects slow charging (true) or high drain (false); the charge progress view reads it.
 */
package base.sdk.common

object ChargeStatus {

    @Volatile
    var charging: Boolean = false
}
