/*
 * Stand-in for the money SDK's ad task (an ad shown before a feature opens). It is the no-fill
 * video of base.connect.WifiConnector: showAd reports false (not shown) on the main thread.
 */
package com.lanvelia.task

import android.app.Activity
import base.connect.WifiConnector

class AdTask {

    fun showAd(activity: Activity?, locationId: String?, callback: (Boolean) -> Unit) =
        WifiConnector().start(activity, locationId, callback)
}
