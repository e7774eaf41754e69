/*
 * Maps each notification action to one route navigation. An action not listed, or a null action,
 * matches no branch, and nothing opens.
 */
package com.elrivel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import lib.core.notify.NotificationActions
import lib.module.app.route.RouteNavigator

/**
 * Opens the screen a button of the resident notification names, through the app's routes. The
 * WiFi button opens the main screen on its free-WiFi tab (index 0).
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            NotificationActions.ACTION_HOME -> RouteNavigator.navigate(MAIN)
            // Same route as the home button; only the int extra mCheckIndex differs.
            NotificationActions.ACTION_WIFI -> RouteNavigator.navigate(MAIN, Bundle().apply { putInt("mCheckIndex", 0) })
            // This path and the battery path must equal those the wifiLibrary and powersaving
            // tables register.
            NotificationActions.ACTION_BOOST -> RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
            NotificationActions.ACTION_CLEAN -> RouteNavigator.navigate("/fileclean/GroupFileCleanActivity")
            NotificationActions.ACTION_BATTERY -> RouteNavigator.navigate("/powersaving/PowerSavingActivity")
            NotificationActions.ACTION_SETTINGS -> RouteNavigator.navigate("/settingLibrary/SettingActivity")
        }
    }

    companion object {
        /**
         * Shared by the home and WiFi branches so both open the same screen.
         */
        private const val MAIN = "/main/main/MainActivity"
    }
}
