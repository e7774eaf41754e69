/*
 * Stand-in for the third-party SDKs' start (push, crash report and the like, none of them part of
 * this program); init only logs that it ran.
 */
package lib.sdk.third

import android.content.Context
import com.lanvelia.global.util.LogUtil

object ThirdPartySdk {
    fun init(context: Context) = LogUtil.info("ThirdPartySdk", "init ${context.packageName}")
}
