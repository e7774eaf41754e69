/*
 * Stand-in for the ad SDK shell's shield switch. Rule: ads are shielded when the store holds
 * true under KEY_SHIELDED (nothing writes it by default, so ads are not shielded).
 */
package com.dalnora

import com.lanvelia.global.sp.SpManager

class DomesticCode private constructor() {

    val isShielded: Boolean
        get() = SpManager.getBoolean(KEY_SHIELDED, false)

    companion object {
        const val KEY_SHIELDED = "ad_domestic_shielded"
        private val INSTANCE = DomesticCode()

        @JvmStatic
        fun getInstance(): DomesticCode = INSTANCE
    }
}
