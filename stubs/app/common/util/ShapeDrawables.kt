/*
 * Stand-in for the maker's shape-drawable helper: a one-colour rectangle with round corners.
 */
package app.common.util

import android.graphics.drawable.GradientDrawable

object ShapeDrawables {

    fun createRoundDrawable(color: Int, radius: Number): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

    fun createBackground(color: Int, radius: Number): GradientDrawable = createRoundDrawable(color, radius)
}
