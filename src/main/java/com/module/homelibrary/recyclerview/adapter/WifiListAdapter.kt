/*
 * Keeps its own copy of the scan results and the connected SSID, and both setters redraw every
 * row. onBindViewHolder derives each row's name, state and lock from these two and from WifiUtils.
 */
package com.module.homelibrary.recyclerview.adapter

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvelia.utils.ViewUtils
import com.module.homelibrary.R
import com.module.library.utils.WifiUtils

/**
 * The Wi-Fi home page's nearby networks, one row per scan result: its name, "connected" on the
 * connected network's row and a lock on a secured one. A row tap hands the row and its scan result
 * to the click listener.
 */
class WifiListAdapter : RecyclerView.Adapter<WifiListAdapter.ViewHolder>() {

    /**
     * Looks up the row's three views once, when the row is inflated, so binding only sets them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.home_wifi_item_name)
        val state: TextView = view.findViewById(R.id.home_wifi_item_state)
        val lock: ImageView = view.findViewById(R.id.home_wifi_item_lock)
    }

    private val data = ArrayList<ScanResult>()
    /**
     * Null when no network is connected; then no row shows the connected state.
     */
    private var connectedSsid: String? = null
    /**
     * Read at click time, so a listener set after rows are bound still receives their taps.
     */
    private var itemClickListener: ((ViewHolder, ScanResult) -> Unit)? = null

    fun setOnItemClickListener(listener: (ViewHolder, ScanResult) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Redraws every row, since the old connected row and the new one can be anywhere in the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setConnectedSsid(ssid: String?) {
        connectedSsid = ssid
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, so later changes to the caller's list are not seen. */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ScanResult>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_wifi, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = data[position]
        holder.name.text = result.SSID
        // Matched by SSID, so every scan result that shares the connected name is marked, such as
        // two access points of one network.
        ViewUtils.setVisible(holder.state, connectedSsid != null && result.SSID == connectedSsid)
        // Every type except SECURITY_NONE shows the lock: WEP, PSK or SAE, and EAP networks.
        ViewUtils.setVisible(holder.lock, WifiUtils.getSecurityType(result) != WifiUtils.SECURITY_NONE)
        // The lambda captures this bind's result. A recycled holder gets a new lambda on its next
        // bind, so a tap names the network the row shows at that moment.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(holder, result) }
    }
}
