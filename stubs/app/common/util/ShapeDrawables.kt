/*
 * Stand-in for the maker's shape-drawable helper, the app's one: round-cornered rectangles.
 */
package app.common.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ShapeDrawables {

    fun createRoundDrawable(color: Int, radius: Number): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius.toFloat()
    }

    /**
     * A rounded background running left to right through [colors]; with one colour it is plain,
     * with none it is clear.
     */
    fun createGradient(colors: IntArray, radius: Float): Drawable = GradientDrawable().apply {
        cornerRadius = radius
        when (colors.size) {
            0 -> setColor(Color.TRANSPARENT)
            1 -> setColor(colors[0])
            else -> {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                this.colors = colors
            }
        }
    }

    fun createBackground(color: Int, radius: Number): GradientDrawable = createRoundDrawable(color, radius)
}
