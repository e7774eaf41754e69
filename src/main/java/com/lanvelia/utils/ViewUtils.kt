/*
 * Visibility and alpha helpers that accept a null view, two press effects, and a double-click
 * check that keeps the last clicked view and its time across calls.
 */
package com.lanvelia.utils

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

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

    /**
     * A null, INVISIBLE or GONE view counts as not visible.
     */
    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    @JvmStatic
    fun setAlpha(view: View?, alpha: Float) {
        view?.alpha = alpha
    }

    /**
     * Shrinks the view a little while it is pressed; its clicks go on as before.
     */
    @JvmStatic
    fun applyPressScale(view: View) {
        // setOnTouchListener replaces any earlier touch listener, so using this and
        // applyClickEffect on one view keeps only the later effect.
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> { v.scaleX = PRESSED_SCALE; v.scaleY = PRESSED_SCALE }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { v.scaleX = 1f; v.scaleY = 1f }
            }
            // Returning false leaves the event unconsumed, so the view's click handling still
            // runs.
            false
        }
    }

    /**
     * Dims the view while it is pressed; the touch still goes on to its click listener.
     */
    @JvmStatic
    fun applyClickEffect(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }

    /**
     * True for a second click on the same view within [DOUBLE_CLICK_MS] of the one before.
     */
    @JvmStatic
    fun isFastDoubleClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The time is recorded even for a fast click, so taps at 0, 300 and 600 ms on one view are
        // all fast after the first; a tap on another view resets the pair.
        val fast = lastClickView?.get() === view && now - lastClickTime < DOUBLE_CLICK_MS
        lastClickView = WeakReference(view)
        lastClickTime = now
        return fast
    }

    private var lastClickView: WeakReference<View>? = null
    private var lastClickTime = 0L
    private const val DOUBLE_CLICK_MS = 500L
    private const val PRESSED_SCALE = 0.95f
}
