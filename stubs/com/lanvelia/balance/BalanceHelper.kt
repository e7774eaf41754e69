/*
 * Stand-in for the money SDK's account key: made once (a random UUID) and kept in the store as
 * "key_user_key".
 */
package com.lanvelia.balance

import com.lanvelia.global.sp.SpManager
import java.util.UUID

object BalanceHelper {

    @JvmStatic
    fun getUserKey(): String =
        SpManager.getString(KEY, null) ?: UUID.randomUUID().toString().also { SpManager.putString(KEY, it) }

    private const val KEY = "key_user_key"
}
