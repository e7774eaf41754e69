/*
 * Stand-in for the SDK's floating-button touch helper: the finger drags the view (by translation);
 * onTouch returns true only for a drag beyond the touch slop, so a plain tap stays a click.
 */
package lib.common.view.touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class TouchHandler : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var startTx = 0f
    private var startTy = 0f
    private var dragging = false

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startTx = v.translationX
                startTy = v.translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                if (!dragging && dx * dx + dy * dy > slop * slop) {
                    dragging = true
                    // A drag is no press: no long click, no click on release.
                    v.cancelLongPress()
                    v.isPressed = false
                }
                if (dragging) {
                    v.translationX = startTx + dx
                    v.translationY = startTy + dy
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDrag = dragging
                dragging = false
                return wasDrag
            }
        }
        return dragging
    }
}
