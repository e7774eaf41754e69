package com.lanvelia.global.util

import android.content.Context
import android.widget.Toast

/**
 * The app's one toast helper: short toasts, on the main thread.
 */
object ToastUtils {

    /**
     * Shows the text; nothing without a context.
     */
    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        Toast.makeText(context ?: return, text, Toast.LENGTH_SHORT).show()
    }
}
