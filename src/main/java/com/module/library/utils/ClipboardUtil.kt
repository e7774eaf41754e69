/*
 * Reads through the app's global context. A missing clipboard service, no clip, an empty clip or
 * an item with no text each give null. coerceToText turns a non-text item, such as a URI, into its
 * text form.
 */
package com.module.library.utils

import android.content.ClipboardManager
import android.content.Context
import com.lanvelia.global.GlobalContext

/**
 * Reads the clipboard's text (its first item), or null when it holds none.
 */
object ClipboardUtil {

    @JvmStatic
    fun getText(): String? {
        val context = GlobalContext.getContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) {
            return null
        }
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
