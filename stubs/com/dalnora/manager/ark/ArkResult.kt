/*
 * Stand-in for the ad SDK shell's ad-slot lookup result.
 */
package com.dalnora.manager.ark

class ArkResult(val unitId: String?) {
    val isEmpty: Boolean
        get() = unitId.isNullOrEmpty()
}
