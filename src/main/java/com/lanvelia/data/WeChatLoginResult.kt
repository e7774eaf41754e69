package com.lanvelia.data

/**
 * EventBus event: the end of a WeChat login attempt.
 */
data class WeChatLoginResult(val isResultOk: Boolean)
