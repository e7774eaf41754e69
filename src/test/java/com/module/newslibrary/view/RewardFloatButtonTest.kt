/*
 * Checks RewardFloatButton inside a 77-pixel frame of a plain activity, with native graphics so
 * drawing produces real pixels. Touches are dispatched straight to the button, idling the looper
 * after each, and a counter records the caller's click listener. A tap counts once; a drag moves
 * the button by the finger's offset and counts none. Setting goldNum invalidates the view and
 * raises the ring's opacity at one sampled pixel.
 */
package com.module.newslibrary.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RewardFloatButtonTest {
    private lateinit var button: RewardFloatButton
    private var clicks = 0

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        button = RewardFloatButton(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(FrameLayout(activity).apply { addView(button, FrameLayout.LayoutParams(77, 77)) })
        shadowOf(Looper.getMainLooper()).idle()
        button.setOnClickListener { clicks++ }
    }

    private fun touch(action: Int, x: Float, y: Float) {
        // Event time 0 and meta state 0; the button receives it without the parent's dispatch.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Alpha of the ring at 180 degrees, inside the sweep from 120.
    private fun ringAlpha(): Int {
        val bm = Bitmap.createBitmap(77, 77, Bitmap.Config.ARGB_8888)
        button.draw(Canvas(bm))
        // ushr 24 keeps the top byte of the ARGB value, so the alpha ranges over 0..255.
        return bm.getPixel(9, 35) ushr 24
    }

    @Test
    fun tapRunsCallersClickListener() {
        touch(MotionEvent.ACTION_DOWN, 30f, 30f)
        touch(MotionEvent.ACTION_UP, 30f, 30f)
        assertEquals(1, clicks)
    }

    @Test
    fun goldNumRedrawsProgressArc() {
        val track = ringAlpha()
        shadowOf(button).clearWasInvalidated()
        button.goldNum = 1000
        assertTrue(shadowOf(button).wasInvalidated())
        assertTrue(ringAlpha() > track)
    }

    @Test
    fun dragMovesButtonAndIsNoClick() {
        touch(MotionEvent.ACTION_DOWN, 30f, 30f)
        touch(MotionEvent.ACTION_MOVE, 130f, 80f)
        touch(MotionEvent.ACTION_UP, 130f, 80f)
        // The finger moves from (30,30) to (130,80), so the button's translation is the same 100
        // and 50.
        assertEquals(100f, button.translationX)
        assertEquals(50f, button.translationY)
        assertEquals(0, clicks)
    }
}
