package com.tool.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A check list that shows its items one by one, one each STEP_MS. Before the item at adIndex it
 * pauses once and asks for an ad (onAdRequest) until resume(); after the last item it calls
 * onFinish once.
 */
class ChargeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var adIndex: Int = -1
    var onAdRequest: (() -> Unit)? = null
    var onFinish: (() -> Any?)? = null

    private var items: List<String> = emptyList()
    private var shown = 0
    private var paused = false
    private var adAsked = false
    private val step = Runnable { next() }

    init {
        orientation = VERTICAL
    }

    fun setItems(items: List<String>) {
        removeCallbacks(step)
        removeAllViews()
        this.items = ArrayList(items)
        shown = 0
        paused = false
        adAsked = false
        postDelayed(step, STEP_MS)
    }

    fun resume() {
        if (!paused) return
        paused = false
        postDelayed(step, STEP_MS)
    }

    private fun next() {
        if (shown >= items.size) return
        if (shown == adIndex && !adAsked) {
            adAsked = true
            paused = true
            onAdRequest?.invoke()
            return
        }
        addView(TextView(context).apply {
            text = items[shown]
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(0, 12, 0, 12)
        })
        shown++
        if (shown < items.size) postDelayed(step, STEP_MS) else onFinish?.invoke()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    companion object {
        const val STEP_MS = 500L
    }
}
