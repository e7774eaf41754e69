/*
 * Stand-in for the maker's rain SDK: a chat message of the rain group (layout rain_chat_item). A
 * packet message is tapped to open its packet and turns grey once opened; the last message of a
 * round tells that the packets are gone and holds no packet. tick is the seconds the message waits,
 * after the one before it shows, before it shows itself (see RainChatListView).
 */
package lib.core.rain

import android.view.View
import android.widget.TextView
import com.lanvelia.R

class RedPacketItem(val view: View, val last: Boolean, val index: Int) {

    interface Callback {
        fun onChatItemClick(position: Int)
    }

    var ticks = 0
        private set

    var opened = false
        private set

    private var callback: Callback? = null

    init {
        view.findViewById<View>(R.id.rain_chat_packet).visibility = if (last) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.rain_chat_end).visibility = if (last) View.VISIBLE else View.GONE
        if (!last) {
            view.setOnClickListener { callback?.onChatItemClick(index) }
        }
    }

    fun setTick(ticks: Int) {
        this.ticks = ticks
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun showOpened() {
        opened = true
        view.findViewById<View>(R.id.rain_chat_packet).alpha = 0.5f
        view.findViewById<TextView>(R.id.rain_chat_packet_state).setText(R.string.rain_packet_opened)
    }
}
