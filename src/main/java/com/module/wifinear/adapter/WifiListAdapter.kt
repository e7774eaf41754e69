/*
 * Shows nearby Wi-Fi networks as rows with a name, an optional badge and success-rate text.
 * setWifiList marks the connected network and up to three recommended ones through
 * updateConnectedState, then sorts with WifiListComparator, keeps at most ten items and redraws.
 * onBindViewHolder picks each badge from the item's kind, connection and VIP flags, FreeConfig and
 * the row position, and passes row taps to itemClickListener. Sorting reads isConnected, so the
 * marking step must run before the sort.
 */
package com.module.wifinear.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.module.library.widget.RoundTextView
import com.module.wifinear.R

import common.lib.config.FreeConfig
import com.lanvelia.utils.ViewUtils
import com.module.library.utils.WifiUtils
import app.wifi.model.WifiItem

import java.util.Collections
import java.util.Random

class WifiListAdapter(wifiManager: WifiManager, connectivityManager: ConnectivityManager) :
    RecyclerView.Adapter<WifiListAdapter.WifiListHolder>() {
    class WifiListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @JvmField
    var wifiManager: WifiManager
    @JvmField
    var connectivityManager: ConnectivityManager

    /**
     * Text color applied to every network name in onBindViewHolder.
     */
    @JvmField
    var nameColor: Int = Color.parseColor("#FF333333")
    @JvmField
    var wifiList: List<WifiItem> = listOf()

    /**
     * Source of the random success rates assigned in updateConnectedState.
     */
    @JvmField
    var random: Random = Random()

    /**
     * Called with the holder and its item when a row is tapped; while it is null, taps do nothing.
     */
    var itemClickListener: ((WifiListHolder, WifiItem) -> Unit)? = null

    /**
     * The order matters: flags are set first, then the list is sorted so the connected network
     * comes first, and only then cut. For example, 15 scanned networks leave just the first 10
     * after sorting.
     */
    fun setWifiList(value: List<WifiItem>) {
        wifiList = value
        updateConnectedState()
        Collections.sort(wifiList, WifiListComparator())

        // 最多展示10个wifi
        if (wifiList.size > 10) {
            wifiList = wifiList.subList(0, 10)
        }

        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for positions outside 0 until itemCount, for example -1 or
     * a position equal to the list size.
     */
    fun getItem(position: Int): WifiItem? {
        if (position in 0..<itemCount) {
            return wifiList[position]
        }
        return null
    }


    override fun getItemCount(): Int {
        return wifiList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListHolder {
        return WifiListHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_list, parent, false)
        )
    }

    /**
     * A StateListDrawable uses the first entry whose states match, so rows are transparent when
     * not pressed and light gray while pressed. Each call builds a new drawable, so no two rows
     * share drawable state.
     */
    fun createPressedBackground(): Drawable {
        val pressed = ColorDrawable(Color.parseColor("#F8F8F8"))
        val normal = ColorDrawable(Color.TRANSPARENT)
        val res = StateListDrawable()

        res.addState(intArrayOf(-android.R.attr.state_pressed), normal)
        res.addState(intArrayOf(android.R.attr.state_pressed), pressed)

        return res
    }

    /**
     * The SSID is read only when the active network is Wi-Fi; otherwise it stays null and no item
     * is marked connected.
     */
    fun updateConnectedState() {
        var ssid: String? = null
        if ((connectivityManager != null) && (wifiManager != null) && (connectivityManager.activeNetworkInfo != null)) {
            val networkInfo = connectivityManager.activeNetworkInfo
            if ((networkInfo.type == ConnectivityManager.TYPE_WIFI)) {
                ssid = WifiUtils.getConnectedSsid(wifiManager)
            }
        }
        var recommendCount = 0
        // Recommendations follow the list order before sorting and reach at most three items. The
        // loop only sets recommended and successRate, so items marked on an earlier call keep
        // both.
        for (item in wifiList) {
            item.isConnected =
                ((ssid != null) && (item.scanResult != null) && TextUtils.equals(
                    item.scanResult!!.SSID,
                    ssid
                ))
            if (FreeConfig.isEnabled()
                && !item.isConnected
                && ((item.kind == WifiItem.Kind.open()) || (item.kind == WifiItem.Kind.weak()))
            ) {
                if (recommendCount < 3) {
                    item.recommended = true
                    // nextInt(40) yields 0 to 39, so the rate lies between 60 and 99; for example,
                    // 60 + 25 = 85.
                    item.successRate = 60 + random.nextInt(40)
                    recommendCount++
                }
            }
        }
    }

    override fun onBindViewHolder(holder: WifiListHolder, position: Int) {
        val item = wifiList[position]

        val result = item.scanResult
        val itemView = holder.itemView

        // Each bind installs a fresh pressed-state background, which gives the row a light
        // highlight while it is held.
        val background = createPressedBackground()
        itemView.setBackground(background)

        val nameTextView: TextView = itemView.findViewById(R.id.wifi_name)

        // Uses the scan result's SSID when there is a scan result, and displayName otherwise.
        nameTextView.text = if (result != null) result.SSID else item.displayName
        val isConnected = item.isConnected
        nameTextView.setTextColor(nameColor)

        val tvSuccessRate = itemView.findViewById<TextView>(R.id.wifi_rate)
        // Hidden by default; only the branches that show the free-connect badge turn it back on.
        ViewUtils.setVisible(tvSuccessRate, false)

        // Secure networks get their badge by position. With FreeConfig on, rows 0 to 2 show the
        // free-connect badge with the rate; with it off, only row 0 shows the full badge. Other
        // kinds are checked for connected, then VIP, then get no badge.
        if ((item.kind == WifiItem.Kind.secure())) {
            if (FreeConfig.isEnabled()) {
                if (position < 3) {  // 前三个免费连接
                    val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                    ViewUtils.setVisible(flag, true)
                    flag.setFillColor(Color.parseColor("#FFE5F4FF"))
                    flag.setTextColor(Color.parseColor("#FF0790EC"))
                    flag.setText("免费连接")
                    flag.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_wifi_item_video,
                        0,
                        0,
                        0
                    )
                    ViewUtils.setVisible(tvSuccessRate, true)
                    tvSuccessRate.text = "连接成功率" + item.successRate + "%"
                } else {
                    val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                    ViewUtils.setVisible(flag, false)
                    ViewUtils.setVisible(tvSuccessRate, false)
                }
            } else {
                if (position == 0) {  // 第一个Wifi显示爆满
                    val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                    ViewUtils.setVisible(flag, true)
                    flag.setFillColor(Color.parseColor("#FFFFECEC"))
                    flag.setTextColor(Color.parseColor("#FFFF3400"))
                    flag.setText("爆满")
                    flag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                    ViewUtils.setVisible(flag, false)
                }
            }
        } else {
            // Because connected is checked first, a connected VIP network shows the connected
            // badge, not the free-connect one.
            if (isConnected) {
                val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                ViewUtils.setVisible(flag, true)
                flag.setFillColor(Color.parseColor("#FFE5F4FF"))
                flag.setTextColor(Color.parseColor("#FF0790EC"))
                flag.setText("已连接")
                flag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else if (item.isVip) {
                val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                ViewUtils.setVisible(flag, true)
                flag.setFillColor(Color.parseColor("#FFE5F4FF"))
                flag.setTextColor(Color.parseColor("#FF0790EC"))
                flag.setText("免费连接")
                flag.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_wifi_item_video,
                    0,
                    0,
                    0
                )
                ViewUtils.setVisible(tvSuccessRate, true)
                tvSuccessRate.text = "连接成功率" + item.successRate + "%"
            } else {
                val flag = itemView.findViewById<RoundTextView>(R.id.wifi_free_connect_flag)
                ViewUtils.setVisible(flag, false)
            }
        }

        // The listener is read at click time, so an itemClickListener set after binding still
        // takes effect. The item passed is the one captured when the row was bound.
        itemView.setOnClickListener(View.OnClickListener { view: View? ->
            if (itemClickListener != null) {
                itemClickListener!!.invoke(holder, item)
            }
        })
    }

    /**
     * Stores the constructor arguments in the fields, which are declared without initializers.
     */
    init {
        this.connectivityManager = connectivityManager
        this.wifiManager = wifiManager
    }
}
