/*
 * Stand-in for the ad SDK shell's ad preferences. Rule: the preferred ad id of a type is the
 * store's string under "ad_preferred_id_<type>"; each impression adds one to the store's count
 * under "ad_impressions_<unitId>".
 */
package com.dalnora.model.ad

import android.content.Context
import com.lanvelia.global.sp.SpManager

object AdConfig {

    @JvmStatic
    fun getPreferredAdId(type: String): String? = SpManager.getString("ad_preferred_id_$type", null)

    @JvmStatic
    fun recordImpression(context: Context, unitId: String) {
        val key = "ad_impressions_$unitId"
        SpManager.putInt(key, SpManager.getInt(key, 0) + 1)
    }
}
