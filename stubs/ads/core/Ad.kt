/*
 * Stand-in for the ad SDK's ad object. No stand-in ever holds one: ads never fill.
 */
package ads.core

import android.app.Activity

interface Ad {
    val unitId: String
    val adId: String
    fun show(activity: Activity, request: AdRequest, callback: AdShowCallback)
}
