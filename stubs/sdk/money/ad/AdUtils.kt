/*
 * Stand-in for the money SDK's ad display. No ad fills: each request reports its ad closed, not
 * loaded, on the main thread (posted), so the flow goes on as when no ad fills.
 */
package sdk.money.ad

import android.app.Activity
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import sdk.adapi.AdListener
import sdk.adbase.model.AdData

object AdUtils {

    fun showAd(activity: Activity, adId: String?, listener: AdListener) {
        LogUtil.info("AdUtils", "no ad for $adId")
        MainThreadHelper.postDelayed(0) { listener.onAdClosed(adId ?: "", false, AdData(adId)) }
    }
}
