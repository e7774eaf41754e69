/*
 * Stand-in for the scene SDK's display helper: sizes come from the app's one density/screen
 * helper, com.lanvelia.utils.SizeUtils; formatTime writes a duration in minutes as
 * "<h>小时<m>分钟", dropping a zero hour part ("<m>分钟").
 */
package base.sdk.common

import android.content.Context
import com.lanvelia.utils.SizeUtils

object DisplayUtils {

    fun px2dp(context: Context, px: Int): Int = SizeUtils.px2dp(context, px)

    fun getScreenWidth(context: Context): Int = SizeUtils.getScreenWidth(context)

    fun formatTime(minutes: Int): String {
        val m = minutes.coerceAtLeast(0)
        return if (m >= 60) "${m / 60}小时${m % 60}分钟" else "${m}分钟"
    }
}
