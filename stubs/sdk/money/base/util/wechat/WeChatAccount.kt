/*
 * Stand-in for the money SDK's WeChat account: WeChat authorisation can't be had here, so the app
 * is never authorised.
 */
package sdk.money.base.util.wechat

object WeChatAccount {
    fun isAuthorized(): Boolean = false
}
