/*
 * Shows a list of WifiBoostItem rows, each with an icon, a title and a state indicator chosen from
 * the item's state. Callers replace the whole list through setItems, which redraws every row.
 * onCreateViewHolder inflates one layout per row, and onBindViewHolder fills that row by position.
 */
package com.module.wifilibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.module.wifilibrary.R

import com.module.wifilibrary.model.WifiBoostItem

class WifiBoostListAdapter : RecyclerView.Adapter<WifiBoostListAdapter.WifiBoostListHolder>() {
    class WifiBoostListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var items: List<WifiBoostItem> = listOf()

    /**
     * Swaps in the new list as given and calls notifyDataSetChanged, so every visible row is
     * rebound with no per-item change animation.
     */
    fun setItems(value: List<WifiBoostItem>) {
        items = value
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiBoostListHolder {
        return WifiBoostListHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_boost_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: WifiBoostListHolder, position: Int) {
        val item: WifiBoostItem = items[position]
        val itemView: View = holder.itemView
        itemView.findViewById<ImageView>(R.id.wifi_icon).setImageResource(item.iconRes)
        itemView.findViewById<TextView>(R.id.wifi_title).text = item.title
        // State picks exactly one indicator: 2 shows the state image, 1 shows the progress bar and
        // 0 shows the icon. Any other value hides all three, even though the icon image was
        // already set above.
        itemView.findViewById<ImageView>(R.id.wifi_state_image).setVisibility(if (item.state == 2) VISIBLE else GONE)
        itemView.findViewById<ProgressBar>(R.id.wifi_state_progress).setVisibility(if (item.state == 1) VISIBLE else GONE)
        itemView.findViewById<ImageView>(R.id.wifi_icon).setVisibility(if (item.state == 0) VISIBLE else GONE)
    }
}
