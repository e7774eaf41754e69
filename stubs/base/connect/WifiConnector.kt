/*
 * Stand-in for the maker's video-ad-gated Wi-Fi connect. Like the ad SDK when no ad fills, it
 * shows no video: start and show report false (ad not loaded) to the callback on the main thread.
 * com.lanvelia.task.AdTask hands on to start.
 */
package base.connect

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.lanvelia.global.util.LogUtil

class WifiConnector {

    fun start(activity: Activity?, code: String?, callback: (Boolean) -> Unit) {
        LogUtil.info("WifiConnector", "no video ad for $code")
        Handler(Looper.getMainLooper()).post { callback(false) }
    }

    /**
     * The video with its title and tip before a result page; none fills, so callback(false).
     */
    fun show(activity: Activity, code: String?, title: String, tip: String, callback: (Boolean) -> Unit) =
        start(activity, code, callback)
}
