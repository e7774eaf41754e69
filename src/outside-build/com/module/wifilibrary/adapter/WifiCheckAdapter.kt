/*
 * Shows a check list of WifiCheckItem rows, each with a title and either a progress bar or a
 * result label. setItems replaces the list and redraws all rows, and onBindViewHolder maps each
 * item's state to what the row shows.
 */
package com.module.wifilibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.module.wifilibrary.R

import common.module.wifilibrary.model.WifiCheckItem

class WifiCheckAdapter : RecyclerView.Adapter<WifiCheckAdapter.WifiCheckHolder>() {
    class WifiCheckHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var items: List<WifiCheckItem> = listOf()

    /**
     * Replaces the whole list and rebinds every visible row through notifyDataSetChanged.
     */
    fun setItems(value: List<WifiCheckItem>) {
        items = value
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiCheckHolder {
        return WifiCheckHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_check_safe_list, parent, false)
        )
    }

    /**
     * State 0 means the check is still running and shows only the progress bar. Any other state
     * shows the result label: 1 gives the safe icon and text, and every other value gives the
     * exception icon and text. On the last row the divider is INVISIBLE rather than GONE, so the
     * row keeps its height; with 4 items, position 3 hides it.
     */
    override fun onBindViewHolder(holderBoost: WifiCheckHolder, position: Int) {
        val item: WifiCheckItem = items[position]
        val itemView: View = holderBoost.itemView
        (itemView.findViewById<View?>(R.id.wifi_title) as TextView).text = item.title
        (itemView.findViewById<View?>(R.id.wifi_state_progress) as ProgressBar).setVisibility(if (item.state == 0) VISIBLE else GONE)
        (itemView.findViewById<View?>(R.id.wifi_state_result) as TextView).setVisibility(if (item.state != 0) VISIBLE else GONE)
        (itemView.findViewById<View?>(R.id.wifi_state_result) as TextView)
            .setCompoundDrawablesWithIntrinsicBounds(
                if (item.state == 1) R.drawable.ic_wifi_btn_safe else R.drawable.ic_wifi_btn_exception,
                0,
                0,
                0
            )
        (itemView.findViewById<View?>(R.id.wifi_state_result) as TextView).text =
            if (item.state == 1) "安全" else "异常"
        (itemView.findViewById<View?>(R.id.item_line) as View).setVisibility(if (position == items.size - 1) INVISIBLE else VISIBLE)
    }
}
