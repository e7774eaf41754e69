package com.lanvelia.global.sp

import android.content.Context
import android.content.SharedPreferences
import com.lanvelia.global.GlobalContext

/**
 * The app's one key-value store: every store name of the app reads and writes this
 * SharedPreferences file.
 */
object SpManager {

    const val FILE_NAME = "app_store"

    @JvmStatic
    fun getInstance(): SpManager = this

    fun instance(): SpManager = this

    @get:JvmName("sharedInstance")
    val instance: SpManager
        get() = this

    private val prefs: SharedPreferences
        get() = GlobalContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * Reads the value of the default's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defValue: T): T = when (defValue) {
        is Int -> getInt(key, defValue)
        is Long -> getLong(key, defValue)
        is Boolean -> getBoolean(key, defValue)
        else -> getString(key, defValue as String?)
    } as T

    fun put(key: String, value: Any?) {
        when (value) {
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value?.toString())
        }
    }
}
