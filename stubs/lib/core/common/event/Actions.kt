/*
 * Stand-in for the maker SDK's local broadcast actions.
 */
package lib.core.common.event

object Actions {
    const val ACTION_LOGIN_SUCCEED = "com.mf.wifi.action.LOGIN_SUCCEED"
}
