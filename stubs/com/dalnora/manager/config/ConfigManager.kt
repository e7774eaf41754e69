/*
 * Stand-in for the ad SDK shell's remote ad config. Rule: the ad position of a sub-scene is the
 * store's string under "ad_unit_id_<subScene>" (none is set by default); the messages name the
 * missing value.
 */
package com.dalnora.manager.config

import com.lanvelia.global.sp.SpManager

object ConfigManager {

    const val KEY_UNIT_ID_PREFIX = "ad_unit_id_"

    @JvmStatic
    fun getUnitId(subScene: String?): String? = SpManager.getString(KEY_UNIT_ID_PREFIX + subScene, null)

    @JvmStatic
    fun getErrorMessage(subScene: String?): String? = "no ad position configured for $subScene"

    @JvmStatic
    fun getFailureMessage(position: String?, subScene: String?): String? =
        "no ad for position $position ($subScene)"
}
