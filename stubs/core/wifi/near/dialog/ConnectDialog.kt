/*
 * Stand-in for the maker's UI module's connect dialog for an open network: shows the network's
 * name; OK adds an open configuration for it, enables it, reports the new network id through
 * Listener.onWifiConnected and closes; cancel closes. Listener.onDismiss runs on every close.
 */
package core.wifi.near.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.wifi.model.WifiItem
import com.module.library.utils.WifiUtils

class ConnectDialog(context: Context, private val wifiManager: WifiManager) : Dialog(context) {

    interface Listener {
        fun onDismiss()

        fun onWifiConnected(wifiData: WifiItem, newNetworkId: Int)
    }

    private var listener: Listener? = null
    private var wifiItem: WifiItem? = null
    private val nameView = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(nameView)
        layout.addView(Button(context).apply {
            setText(android.R.string.cancel)
            setOnClickListener { dismiss() }
        })
        layout.addView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener { connect() }
        })
        setContentView(layout)
        setOnDismissListener { listener?.onDismiss() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun bindWifi(wifiData: WifiItem) {
        wifiItem = wifiData
        nameView.text = wifiData.scanResult?.SSID ?: wifiData.ssid
    }

    @Suppress("DEPRECATION")
    private fun connect() {
        val item = wifiItem ?: return
        val ssid = item.scanResult?.SSID ?: item.ssid
        val networkId = wifiManager.addNetwork(WifiUtils.createConfig(wifiManager, ssid, "", true))
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true)
            listener?.onWifiConnected(item, networkId)
        }
        dismiss()
    }
}
