/*
 * Stand-in for the ad-id shell SDK's TuiA slots. Rules: the slot ids are the remote value
 * "config_tuia_slot_ids" in the store, comma-separated, by default one slot "home_task_list".
 */
package com.gold.shell

import com.lanvelia.global.sp.SpManager

object AdSlotConfig {

    const val KEY_SLOT_IDS = "config_tuia_slot_ids"
    private const val DEFAULT_SLOT_IDS = "home_task_list"

    @JvmStatic
    fun getSlotIds(): List<String> =
        (SpManager.getString(KEY_SLOT_IDS, DEFAULT_SLOT_IDS) ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
