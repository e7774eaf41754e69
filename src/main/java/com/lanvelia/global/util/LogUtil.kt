package com.lanvelia.global.util

import android.util.Log

/**
 * The app's one logger; a call without a tag logs under the app's tag.
 */
object LogUtil {

    private const val TAG = "App"

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun log(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun print(tag: String, msg: Any?) = info(tag, msg.toString())

    @JvmStatic
    fun d(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }
}
