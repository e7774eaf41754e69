/*
 * Draws a full-screen guidance overlay: a translucent background with a circular hole that shrinks
 * onto a highlighted rectangle, then an optional tip image and a hand icon, and it dismisses
 * itself on a tap. show() stores the rectangle and calls animateHighlight(), whose animator
 * updates radius and requests redraws. onDraw reads radius, highlightRect, tipsVisible and the
 * flags on every frame. onLayout has to run before onDraw because it builds bgBmp at the view's
 * size, and a tap inside the rectangle calls fadeOut(), which hides the view and notifies
 * listener.
 */
package com.elrivel.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.annotation.DrawableRes
import com.lanvelia.utils.SizeUtils
import com.lanvelia.utils.ViewUtils
import com.mf.wifi.R

class GuidanceView(context: Context,attrs:AttributeSet): View(context,attrs) {
    lateinit var bgBmp:Bitmap
    lateinit var roundBitmap:Bitmap
    var roundCanvas:Canvas?=null
    /**
     * Rectangle in view coordinates. When it is null, no hole, tip or hand is drawn, and touches
     * are consumed without dismissing.
     */
    var highlightRect:Rect?=null
    var listener:GuidanceListener?=null
    var hideMask=false
    var dismissOnDown=false
    /**
     * When true, the rectangle is not clipped out of the mask, so the only hole is the animated
     * circle.
     */
    var noHole = false
    /**
     * False while the circle is shrinking and true once the animation ends; it controls whether
     * the tip and hand are drawn.
     */
    private var tipsVisible = false
    private var radius = 0f
    var tipsBitmap:Bitmap?=null
    var tipsAbove = true
    /**
     * Records whether the last ACTION_DOWN fell inside highlightRect, so ACTION_UP can require
     * both ends of the tap to be inside.
     */
    var pressedInside = false
    val maskPaint=Paint(Paint.ANTI_ALIAS_FLAG)
    val clearPaint=Paint()
    val handBitmap = BitmapFactory.decodeResource(resources,R.drawable.guidance_tips_hand)
    init {
        // DST_OUT erases the destination wherever the source is opaque, so drawing the circle
        // bitmap with this paint cuts a hole in the mask.
        clearPaint.xfermode=PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    /**
     * Fades alpha from 1 to 0 over 300 ms. At the end it resets alpha to 1 before hiding the view,
     * so the next show() starts fully opaque, then calls onHide.
     */
    fun fadeOut(){
        val animator=ValueAnimator.ofFloat(1f,0f)
        animator.duration=300
        animator.addUpdateListener {
            alpha = it.animatedValue as Float
            postInvalidate()
        }
        animator.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                alpha=1f
                ViewUtils.setVisible(this@GuidanceView, false)
                listener?.onHide()
            }
        })
        animator.start()
    }
    fun animateHighlight(){
        val startRadius=minOf(1920.0f, height.toFloat())
        // Example: with a 200x100 highlight on a 1600 px tall view, the radius shrinks from 1600
        // to 50, the half of the shorter side, so the circle ends inscribed in the rectangle.
        val endRadius = (highlightRect?.let { minOf(it.width(), it.height()).toFloat() / 2 } ?: 0f)
        val ani=ValueAnimator.ofFloat(startRadius,endRadius)
        ani.duration=800
        ani.interpolator=AccelerateInterpolator(2f)
        ani.addUpdateListener {
            radius = it.animatedValue as Float
            postInvalidate()
        }
        ani.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                tipsVisible = true
            }
        })
        // Cleared before starting, so a repeated show() hides the tip and hand until the new
        // shrink finishes.
        tipsVisible = false
        ani.start()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing into an offscreen layer makes DST_OUT erase only the mask pixels, not whatever
        // lies beneath this view.
        canvas.saveLayer(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), maskPaint)
        if (hideMask){
            canvas.drawColor(Color.TRANSPARENT)
            // The layer is restored before the early return so saves and restores stay balanced.
            canvas.restore()
            return
        }
        if (!noHole){
            highlightRect?.let {
                canvas.clipRect(it,Region.Op.DIFFERENCE) //挖空方式
            }
        }


        canvas.drawBitmap(bgBmp,0f, 0f,maskPaint)
        highlightRect?.let {
            // The circle bitmap is rebuilt on each frame at the current animated radius, centred
            // on the rectangle.
            roundBitmap=createRoundBitmap(
                    it.centerX().toFloat(),
                    it.centerY().toFloat(),
                    radius)
            canvas.drawBitmap(roundBitmap,0f,0f,clearPaint)

            if(tipsVisible){
                tipsBitmap?.let { bm->
                    val y = if (tipsAbove) it.top.toFloat() -bm.height - SizeUtils.dp2px(4) else it.bottom.toFloat() +SizeUtils.dp2px(4)
                    canvas.drawBitmap(bm,it.centerX() - bm.width / 2f,y,maskPaint)
                }
            }
        }
        canvas.restore()
        // The hand is drawn after the layer is restored so the erase step cannot affect it. Its
        // top-left corner is placed at the rectangle's centre.
        if(tipsVisible && highlightRect != null){
            canvas.drawBitmap(handBitmap,highlightRect!!.centerX().toFloat()
                    , highlightRect!!.centerY().toFloat(),maskPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt on every layout so the mask always matches the current size.
        bgBmp = createBackground(width,height)
    }
    //绘制镂空圆形
    fun createRoundBitmap(x:Float,y:Float,r:Float):Bitmap{
        val bm=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
        roundCanvas = Canvas(bm)
        roundCanvas?.drawCircle(x,y,r,maskPaint)
        return bm
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        highlightRect?.let {
            val inside =
                    event.x in it.left.toFloat()..it.right.toFloat() && event.y in it.top.toFloat()..it.bottom.toFloat()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressedInside = inside
                    if (pressedInside && dismissOnDown) {
                        fadeOut()
                        return super.onTouchEvent(event)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (pressedInside && inside) {
                        fadeOut()
                        return super.onTouchEvent(event)
                    }
                }
            }
        }

        // Every touch that does not dismiss is consumed, so the overlay blocks taps to the views
        // beneath it.
        return true
    }

    fun hide() {
        highlightRect = null
        ViewUtils.setVisible(this,false)
        // While this is set, any draw paints nothing. show() clears it.
        hideMask = true
    }

    fun show(rect: Rect,dismissOnDown: Boolean = false, hideMask: Boolean = false) {
        this.hideMask = false
        ViewUtils.setVisible(this,true)
        this.highlightRect = rect
        // The hideMask argument sets noHole, not the hideMask field.
        this.noHole = hideMask
        this.dismissOnDown = dismissOnDown
        animateHighlight()
        postInvalidate()
    }

    fun setTipsImage(@DrawableRes bitmapRes: Int = 0, above: Boolean = true) {
        // A resource id of 0 removes the tip image.
        tipsBitmap = if (bitmapRes != 0) {
            BitmapFactory.decodeResource(resources, bitmapRes)
        } else null
        tipsAbove = above
    }
    fun createBackground(width:Int,height:Int):Bitmap{
        val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas=Canvas(bm)
        // Translucent black fill that forms the dimmed mask.
        canvas.drawColor(Color.parseColor("#99000000"))
        return bm
    }
}
