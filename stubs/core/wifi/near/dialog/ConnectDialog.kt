/*
 * Stand-in for the maker's UI module's connect dialog for an open network: shows the network's
 * name; OK adds an open configuration for it, enables it, reports the new network id through
 * Listener.onWifiConnected and closes; cancel closes. Listener.onDismiss runs on every close.
 */
package core.wifi.near.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import app.wifi.model.WifiItem
import com.lanvelia.view.DialogViews
import com.module.library.utils.WifiUtils

class ConnectDialog(context: Context, private val wifiManager: WifiManager) : Dialog(context) {

    interface Listener {
        fun onDismiss()

        fun onWifiConnected(wifiData: WifiItem, newNetworkId: Int)
    }

    private var listener: Listener? = null
    private var wifiItem: WifiItem? = null
    private val views = DialogViews(this)
    private val nameView = views.text(DialogViews.TEXT, null)

    init {
        views.button(DialogViews.CLOSE, context.getString(android.R.string.cancel)) { dismiss() }
        views.button(DialogViews.OK, context.getString(android.R.string.ok)) { connect() }
        views.setContent()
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
