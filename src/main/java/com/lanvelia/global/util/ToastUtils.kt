package com.lanvelia.global.util

import android.content.Context
import android.widget.Toast

/**
 * The app's one toast helper.
 */
object ToastUtils {

    /**
     * Shows the text briefly, through the application context; nothing without a context.
     */
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        val app = context?.applicationContext ?: context ?: return
        Toast.makeText(app, text ?: "", Toast.LENGTH_SHORT).show()
    }
}
