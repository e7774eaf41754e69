/*
 * Stand-in for the maker's device login (backend). Rules: a device login always succeeds; the
 * answer arrives on the main thread (posted, as a response would), stores "key_login_succeed_time"
 * = now in the store, sends the local broadcast Actions.ACTION_LOGIN_SUCCEED and calls onSuccess.
 * The login's option flag is only logged.
 */
package lib.core.login

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvelia.global.sp.SpManager
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import lib.core.common.event.Actions

class LoginManager {

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    fun login(context: Context, callback: Callback, option: Boolean) {
        LogUtil.info(TAG, "device login, option=$option")
        val appContext = context.applicationContext ?: context
        MainThreadHelper.postDelayed(0) {
            SpManager.putLong(KEY_LOGIN_SUCCEED_TIME, System.currentTimeMillis())
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(Actions.ACTION_LOGIN_SUCCEED))
            callback.onSuccess()
        }
    }

    companion object {
        const val KEY_LOGIN_SUCCEED_TIME = "key_login_succeed_time"
        private const val TAG = "Login"
    }
}
