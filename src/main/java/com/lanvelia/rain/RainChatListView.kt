package com.lanvelia.rain

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import lib.core.rain.RedPacketItem

/**
 * The chat of the rain group: messages (RedPacketItem) added to it wait hidden and show one after
 * another. Once started it ticks each second; the first message shows at start, each next one when
 * the one before has been shown for its tick count (the message's own, at most maxTick; maxTick
 * when it has none). The listener hears of each message shown.
 */
class RainChatListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onChatItemShown(position: Int)
    }

    var maxTick = 0

    val list = mutableListOf<RedPacketItem>()

    private var listener: Listener? = null
    private var shown = 0
    private var waited = 0
    private var running = false
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            waited++
            if (shown < list.size && waited >= waitOf(list[shown])) {
                showNext()
            }
            handler.postDelayed(this, 1000)
        }
    }

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun addChatItem(item: RedPacketItem) {
        item.view.visibility = View.GONE
        addView(item.view)
        list.add(item)
    }

    fun start() {
        if (running) {
            return
        }
        running = true
        showNext()
        handler.postDelayed(ticker, 1000)
    }

    fun release() {
        running = false
        handler.removeCallbacks(ticker)
    }

    private fun waitOf(item: RedPacketItem): Int =
        if (item.ticks > 0) minOf(item.ticks, maxOf(maxTick, 1)) else maxTick

    private fun showNext() {
        if (shown >= list.size) {
            return
        }
        val position = shown++
        waited = 0
        list[position].view.visibility = View.VISIBLE
        listener?.onChatItemShown(position)
    }
}
