package com.module.wifilibrary.model

/**
 * One row of the WiFi boost list. The boost screen sets loadStatus and the adapter reads it as
 * state: 0 shows the icon, 1 the progress, 2 the done image.
 */
data class WifiBoostItem(val title: String, val iconRes: Int, var loadStatus: Int) {

    var state: Int
        get() = loadStatus
        set(value) {
            loadStatus = value
        }
}
