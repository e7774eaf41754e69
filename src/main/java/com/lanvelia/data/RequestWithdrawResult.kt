package com.lanvelia.data

/**
 * The answer to a withdraw request: ok, or an error code with the server's message.
 */
data class RequestWithdrawResult(val isResultOk: Boolean, val code: Int, val msg: String? = null)
