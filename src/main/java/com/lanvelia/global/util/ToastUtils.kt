package com.lanvelia.global.util

import android.content.Context
import android.widget.Toast
import com.lanvelia.global.GlobalContext

/**
 * The app's one toast helper; without a context it shows through the app context.
 */
object ToastUtils {

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        Toast.makeText(context ?: GlobalContext.getContext(), text ?: "", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) = show(context, text)

    @JvmStatic
    fun showText(context: Context?, text: CharSequence?) = show(context, text)
}
