/*
 * setSwitchText holds the texts, and with two or more of them a runnable that posts itself again
 * steps through them. Attaching the view starts that runnable and detaching it stops it.
 */
package com.lanvelia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A label that shows a coin count, or takes turns between a few texts (one each [SWITCH_MS])
 * while it is attached to a window.
 */
class CoinTextSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var texts: Array<out String> = emptyArray()
    private var index = 0

    private val switcher = object : Runnable {
        override fun run() {
            // Wraps around: with three texts the index goes 0, 1, 2, 0.
            index = (index + 1) % texts.size
            text = texts[index]
            postDelayed(this, SWITCH_MS)
        }
    }

    fun setCoin(coin: Int) {
        setSwitchText(coin.toString())
    }

    fun setSwitchText(vararg texts: String) {
        // Cancels the running rotation first, so new texts never add a second chain; one text or
        // none leaves it stopped, and none shows as empty.
        removeCallbacks(switcher)
        this.texts = texts
        index = 0
        text = texts.firstOrNull() ?: ""
        if (texts.size > 1 && isAttachedToWindow) {
            postDelayed(switcher, SWITCH_MS)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (texts.size > 1) {
            removeCallbacks(switcher)
            postDelayed(switcher, SWITCH_MS)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(switcher)
        super.onDetachedFromWindow()
    }

    companion object {
        const val SWITCH_MS = 2000L
    }
}
