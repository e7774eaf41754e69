/*
 * An ImageView that draws a gold-coin progress ring behind its image and a text label on top of
 * it. Setting goldNum redraws the view. onDraw paints a faded full ring, then a bright arc sized
 * by goldNum over mMaxGoldNum, then the image, then the label. Both listener setters wrap what
 * they are given: a click also reports goldNum to goldChangeListener, and a touch falls through to
 * a TouchHandler unless the caller's listener consumes it.
 */
package com.module.newslibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.module.newslibrary.R

import lib.common.view.touch.TouchHandler

/**
 * des：金币浮球按钮
 */
@SuppressLint("UseCompatLoadingForDrawables", "AppCompatCustomView", "ClickableViewAccessibility")
class RewardFloatButton(ctx: Context, attr: AttributeSet) : ImageView(ctx, attr) {

    /**
     * The ring fills at most 300 degrees. Starting at 120, a full arc ends at 420, which is 60, so
     * a 60 degree gap is left at the bottom where the label sits.
     */
    private val maxSweepAngle = 300f
    /**
     * Values are not clamped here; sweepAngle caps the arc and drawGoldText picks the label.
     */
    var goldNum = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * When goldNum reaches this value the ring is full and the label becomes rewardText. It must
     * stay above zero because sweepAngle divides by it.
     */
    var mMaxGoldNum: Int = 2000

    private val strokePaint = Paint()

    private val mTextPaint = Paint()

    var rewardText = "领取金币"

    /**
     * 进度条扫过的角度，按[goldNum]占[mMaxGoldNum]的比例计算
     */
    private val sweepAngle: Float
        get() = minOf(goldNum, mMaxGoldNum).toFloat() / mMaxGoldNum * maxSweepAngle

    /**
     * 进度条的绘制区域，直接预定义
     */
    private val mScheduleOval: RectF by lazy {
        // The oval is fixed in dp and does not follow the view size. It is a 59dp square, inset
        // 9dp from the left and 6dp from the top.
        val left = dpToPx(context, 9f).toFloat()
        val top = dpToPx(context, 6f).toFloat()
        val right = dpToPx(context, 68f).toFloat()
        val bottom = dpToPx(context, 65f).toFloat()
        RectF(left, top, right, bottom)
    }

    private var touchListener = TouchHandler()
    /**
     * Called with the current goldNum after every click; the default does nothing.
     */
    private var goldChangeListener: OnGoldChangeListener = DefaultGoldChangeListener()

    init {
        strokePaint.apply {
            isAntiAlias = true
            color = ctx.resources.getColor(R.color.color_gold_button_radius)
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(ctx, 4f).toFloat()
        }
        mTextPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
        }
        // 默认 setOnClickListener 与 setOnTouchListener 是空方法，但是只有重写了才会回调 touch 事件，所以下面的设置是必要的
        setOnClickListener(EmptyClickListener)
        setOnTouchListener(EmptyTouchListener)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        // The order sets the layers: the ring goes under the image, and the label is drawn last so
        // it stays on top.
        drawSchedule(canvas)
        super.onDraw(canvas)
        drawGoldText(canvas)
    }

    /**
     * A null listener is ignored, so the previous wrapper stays in place. Each non-null listener
     * replaces the wrapper.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener != null) {
            super.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v)
                    // This runs after the caller's listener, so any goldNum change made in onClick
                    // is what gets reported.
                    goldChangeListener?.onGoldChanged(goldNum)
                }
            })
        }
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        if (listener != null) {
            super.setOnTouchListener(object : OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // This short-circuits. If listener returns true, touchListener is skipped.
                    // EmptyTouchListener returns false, so by default touchListener always runs.
                    return listener.onTouch(v, event) || touchListener.onTouch(v, event)
                }
            })
        }
    }


    /**
     * With mMaxGoldNum 2000, goldNum 2500 shows rewardText at 11sp, 150 shows "+150" at 15sp, and
     * zero or negative values show "+0".
     */
    private fun drawGoldText(canvas: Canvas?) {
        // "+0" is drawn at the same size as "+N".
        val drawText = if (goldNum >= mMaxGoldNum) {
            mTextPaint.textSize = spToPx(context, 11f).toFloat()
            rewardText
        } else if (goldNum > 0) {
            mTextPaint.textSize = spToPx(context, 15f).toFloat()
            "+${goldNum}"
        } else {
            mTextPaint.textSize = spToPx(context, 15f).toFloat()
            "+0"
        }
        val fontMetrics = mTextPaint.fontMetrics
        val y = height - dpToPx(context, 22f) / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        canvas?.drawText(drawText, width / 2f, y, mTextPaint)
    }

    /**
     * 绘制金币进度条
     */
    private fun drawSchedule(canvas: Canvas?) {
        canvas?.apply {
            // The shared paint draws the track at half alpha and must be reset to full before the
            // progress arc. Otherwise the arc would be faded too.
            strokePaint.alpha = 127
            drawArc(mScheduleOval, 0f, 360f, false, strokePaint)
            strokePaint.alpha = 255
            // The arc starts at 120 degrees, measured clockwise from three o'clock. For example,
            // 1000 of 2000 gives a 150 degree sweep that ends at 270, the top of the ring.
            drawArc(mScheduleOval, 120f, sweepAngle, false, strokePaint)
        }
    }

    private fun dpToPx(ctx: Context, dp: Float): Int {
        // Rounds to the nearest pixel. For example, 4dp at density 2.75 is 11px.
        return Math.round(dp * ctx.resources.displayMetrics.density)
    }

    private fun spToPx(ctx: Context, sp: Float): Int {
        // scaledDensity includes the user's font-size setting, so label sizes follow it.
        return Math.round(sp * ctx.resources.displayMetrics.scaledDensity)
    }

    interface OnGoldChangeListener {
        fun onGoldChanged(gold:Int)
    }

    class DefaultGoldChangeListener: OnGoldChangeListener {
        override fun onGoldChanged(gold: Int) {}
    }

    object EmptyClickListener: View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    object EmptyTouchListener: View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean = false
    }
}
