/*
 * Stand-in for the maker's SDK helper. It sets up nothing of this program; init only logs that it
 * ran.
 */
package lib.helper.sdk

import android.content.Context
import com.lanvelia.global.util.LogUtil

object SdkHelper {
    @JvmStatic
    fun init(context: Context) = LogUtil.info("SdkHelper", "init ${context.packageName}")
}
