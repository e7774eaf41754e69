package com.lanvelia.global

import android.content.Context

/**
 * The application context, attached once when the application starts.
 */
object GlobalContext {

    private var context: Context? = null

    @JvmStatic
    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = context ?: throw IllegalStateException("GlobalContext is not attached")

    @JvmStatic
    fun get(): Context = getContext()
}
