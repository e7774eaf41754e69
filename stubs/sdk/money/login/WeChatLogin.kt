/*
 * Stand-in for the money SDK's WeChat login: not authorised, so an attempt fails; the result is
 * posted on the main thread as the EventBus event WeChatLoginResult(false).
 */
package sdk.money.login

import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.global.util.LogUtil
import com.lanvelia.utils.MainThreadHelper
import com.module.library.utils.EventBusUtil

object WeChatLogin {
    fun start() {
        LogUtil.info("WeChatLogin", "not authorised")
        MainThreadHelper.postDelayed(0) { EventBusUtil.post(WeChatLoginResult(false)) }
    }
}
