/*
 * Shows WifiForceItem rows with a title and a state indicator, and redraws every row whenever
 * setItems supplies a new list. onBindViewHolder picks the indicator from the item's state and
 * hides the divider on the last row.
 */
package com.module.wifilibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.module.wifilibrary.R

import common.module.wifilibrary.model.WifiForceItem

class WifiForceListAdapter : RecyclerView.Adapter<WifiForceListAdapter.WifiForceListHolder>() {
    class WifiForceListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var items: List<WifiForceItem> = listOf()

    fun setItems(value: List<WifiForceItem>) {
        items = value
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiForceListHolder {
        return WifiForceListHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_force_list, parent, false)
        )
    }

    /**
     * State 1 shows the progress bar and 2 shows the state image; 0 or any other value hides both,
     * leaving only the title. The last row's divider is INVISIBLE rather than GONE, so it keeps
     * its space; with 3 items, position 2 hides it.
     */
    override fun onBindViewHolder(holderForce: WifiForceListHolder, position: Int) {
        val item: WifiForceItem = items[position]
        val itemView: View = holderForce.itemView
        (itemView.findViewById<View?>(R.id.wifi_title) as TextView).text = item.title
        (itemView.findViewById<View?>(R.id.wifi_state_progress) as ProgressBar).setVisibility(if (item.state == 1) VISIBLE else GONE)
        (itemView.findViewById<View?>(R.id.wifi_state_image) as ImageView).setVisibility(if (item.state == 2) VISIBLE else GONE)
        (itemView.findViewById<View?>(R.id.item_line) as View).setVisibility(if (position == items.size - 1) INVISIBLE else VISIBLE)
    }
}
