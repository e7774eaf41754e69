/*
 * Stores guide stage 2 under "key_wifi_guide" so the guide stops showing, then opens the Wi-Fi
 * boost list.
 */
package com.module.homelibrary

import com.lanvelia.global.sp.SpManager
import lib.module.app.route.RouteNavigator as RouterUtils

object GuideBoostCallback : () -> Unit {
    override fun invoke() {
        SpManager.getInstance().putInt("key_wifi_guide", 2);
        RouterUtils.navigate("/wifiLibrary/WifiBoostListActivity");
    }
}
