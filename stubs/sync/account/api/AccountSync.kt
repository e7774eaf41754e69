/*
 * Stand-in for the account-sync SDK (a system account with a sync adapter that keeps the app
 * alive; not part of this program): init only logs the configuration it was given.
 */
package sync.account.api

import android.content.Context
import com.lanvelia.global.util.LogUtil

object AccountSync {
    @JvmStatic
    fun init(context: Context, config: AccountConfig) = LogUtil.info("AccountSync", "init ${context.packageName}: $config")
}
