/*
 * Stand-in for the ad SDK shell's scene defaults: the splash's default sub-scene.
 */
package com.dalnora.model.ad.formats

object AdSceneDefaults {

    @JvmStatic
    fun defaultSubSceneType(): String = "open"
}
