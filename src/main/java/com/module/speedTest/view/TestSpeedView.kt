package com.module.speedTest.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The speed dial: a 270-degree track with an arc filled to the progress (0..100) and the progress
 * in its middle. A drop takes its percent off the progress; a rise adds [STEP].
 */
class TestSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progress = 0

    private var shown = 0f
    private var animator: ValueAnimator? = null
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val arc = Paint(track).apply { color = Color.rgb(0, 200, 150) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textAlign = Paint.Align.CENTER }
    private val box = RectF()

    fun setProgress(value: Int, animate: Boolean = true) {
        progress = value.coerceIn(0, 100)
        animator?.cancel()
        if (!animate) {
            shown = progress.toFloat()
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(shown, progress.toFloat()).setDuration(300).apply {
            addUpdateListener { shown = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun showSpeedDrop(percent: Int) = setProgress(progress - progress * percent.coerceIn(0, 100) / 100)

    fun showSpeedUp() = setProgress(progress + STEP)

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 12f
        track.strokeWidth = stroke
        arc.strokeWidth = stroke
        text.textSize = stroke * 2
        box.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(box, 135f, 270f, false, track)
        canvas.drawArc(box, 135f, 270f * shown / 100, false, arc)
        canvas.drawText(shown.toInt().toString(), width / 2f, height / 2f + stroke / 2, text)
    }

    companion object {
        const val STEP = 10
    }
}
