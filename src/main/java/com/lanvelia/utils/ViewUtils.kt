package com.lanvelia.utils

import android.view.View

/**
 * The app's one view helper.
 */
object ViewUtils {

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun showOrHide(view: View?, show: Boolean) = setVisible(view, show)

    @JvmStatic
    fun setAlpha(view: View?, alpha: Float) {
        view?.alpha = alpha
    }
}
