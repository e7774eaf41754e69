/*
 * Stand-in for the money SDK's ad switches: the features a remote switch turns on or off (ads,
 * wallpaper, scratch card, TuiA rows, the task list).
 */
package com.lanvelia.ad

enum class AdSwitchKey {
    AD,
    WALLPAPER,
    GUAKA,
    TUIA,
    TASK_SWITCH
}
