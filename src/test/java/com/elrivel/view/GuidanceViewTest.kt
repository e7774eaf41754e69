/*
 * Checks the guidance overlay: a dimmed layer whose hole shrinks onto a target rect, a hand drawn
 * at the rect, tap handling and the hide path. Each test lays the view out at 400×400 in a plain
 * activity. Drawing uses native graphics into a bitmap, so pixel alpha and colour can be read. A
 * listener counts onHide calls.
 */
package com.elrivel.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuidanceViewTest {
    private lateinit var view: GuidanceView
    private var hidden = 0
    /**
     * The target is 200 wide and 120 high, centred at (200, 160), well inside the 400×400 view.
     */
    private val rect = Rect(100, 100, 300, 220)

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = GuidanceView(activity, Robolectric.buildAttributeSet().build())
        val spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, 400, 400)
        view.listener = object : GuidanceListener {
            override fun onHide() { hidden++ }
        }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * A fresh bitmap is drawn on each call, so the pixel reflects the state after the latest
     * looper advance.
     */
    private fun pixel(x: Int, y: Int): Int {
        val bm = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bm))
        return bm.getPixel(x, y)
    }

    private fun touch(action: Int, x: Float, y: Float) =
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun showShrinksHoleOntoRectThenShowsHand() {
        view.show(rect)
        // ushr 24 keeps only the alpha byte of the ARGB pixel.
        assertEquals(0, pixel(0, 0) ushr 24) // the hole starts over the whole view
        idle(1000)
        assertEquals(0x99, pixel(0, 0) ushr 24) // hole shrunk: corner dimmed
        assertEquals(0xFFFFCCA0.toInt(), pixel(210, 170)) // hand at rect centre
    }

    @Test
    fun tapInsideFadesOutAndHidesWhileOutsideIsSwallowed() {
        view.show(rect)
        // A touch outside the rect is consumed (onTouchEvent returns true) but does not hide the
        // view.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10f, 10f))
        assertTrue(touch(MotionEvent.ACTION_UP, 10f, 10f))
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        idle(500)
        assertEquals(View.VISIBLE, view.visibility) // down alone is not enough
        // An up inside the rect, 10 px from its down, completes the tap and starts the fade, which
        // is over within 500 ms.
        touch(MotionEvent.ACTION_UP, 160f, 150f)
        idle(500)
        assertEquals(View.GONE, view.visibility)
        // After hiding, alpha is back at 1, so a later show does not start transparent.
        assertEquals(1f, view.alpha)
        assertEquals(1, hidden)
    }

    @Test
    fun dismissOnDownHidesOnDownInside() {
        // With dismissOnDown, a down inside the rect hides the view on its own, without an up.
        view.show(rect, dismissOnDown = true)
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        idle(500)
        assertEquals(View.GONE, view.visibility)
        assertEquals(1, hidden)
    }

    @Test
    fun hideTakesTheOverlayAwayUntilShownAgain() {
        view.show(rect)
        // hide takes effect at once, with no looper time needed.
        view.hide()
        assertEquals(View.GONE, view.visibility)
        view.show(rect)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
