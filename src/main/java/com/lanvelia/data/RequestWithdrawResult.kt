package com.lanvelia.data

/**
 * The backend's answer to a withdrawal request.
 */
data class RequestWithdrawResult(val isResultOk: Boolean, val code: Int, val msg: String?)
