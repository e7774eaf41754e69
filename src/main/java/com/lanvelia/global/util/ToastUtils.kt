package com.lanvelia.global.util

import android.content.Context
import android.widget.Toast
import com.lanvelia.global.GlobalContext

/**
 * The app's one toast helper: a short toast of the text; a null text or context shows nothing.
 */
object ToastUtils {

    @JvmStatic
    fun show(text: String?) = show(GlobalContext.getContext(), text)

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text == null) {
            return
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showText(context: Context?, text: CharSequence?) = show(context, text)
}
