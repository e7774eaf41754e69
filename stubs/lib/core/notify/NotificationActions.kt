/*
 * Stand-in for the money SDK's notification actions: the broadcasts its resident notification's
 * buttons send, each naming a screen (NotificationReceiver opens it).
 */
package lib.core.notify

object NotificationActions {
    const val ACTION_HOME = "com.mf.wifi.action.HOME"
    const val ACTION_WIFI = "com.mf.wifi.action.WIFI"
    const val ACTION_BOOST = "com.mf.wifi.action.BOOST"
    const val ACTION_CLEAN = "com.mf.wifi.action.CLEAN"
    const val ACTION_BATTERY = "com.mf.wifi.action.BATTERY"
    const val ACTION_SETTINGS = "com.mf.wifi.action.SETTINGS"
}
