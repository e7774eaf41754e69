/*
 * Stand-in for the ad-id shell SDK. Rules: the ad id of (scene, position) is the remote value kept
 * in the store as "ad_id_<SCENE>_<POSITION>"; nothing stores one by default, so it is null.
 */
package com.gold.shell

import com.lanvelia.global.sp.SpManager

object AdIdProvider {

    @JvmStatic
    fun getAdId(scene: AdScene, position: AdPosition): String? = SpManager.getString("ad_id_${scene.name}_${position.name}", null)
}
