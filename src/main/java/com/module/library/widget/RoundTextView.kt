/*
 * Keeps one GradientDrawable as the background and derives its corner radius from the height.
 * setFillColor uses the current height, which is 0 before layout, so the corners start square.
 * onSizeChanged then corrects the radius: a view 48 pixels high gets a radius of 24.
 */
package com.module.library.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView on a rounded fill: [setFillColor] paints its background in one colour with corners
 * of half its height, so a one-line label becomes a pill.
 */
class RoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    private val fill = GradientDrawable()

    fun setFillColor(color: Int) {
        fill.setColor(color)
        fill.cornerRadius = height / 2f
        background = fill
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fill.cornerRadius = h / 2f
    }
}
