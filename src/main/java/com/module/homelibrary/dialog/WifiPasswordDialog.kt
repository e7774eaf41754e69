/*
 * Runs one password prompt over R.layout.dialog_wifi_password. A text watcher keeps connect usable
 * only from MIN_LENGTH characters. Connect builds a WPA-PSK configuration through WifiUtils, adds
 * and enables it, and reports the outcome in a toast.
 */
package com.module.homelibrary.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lanvelia.global.util.ToastUtils
import com.module.homelibrary.R
import com.module.library.utils.WifiUtils

/**
 * Asks for the password of a secured network from the Wi-Fi scan. Connect, enabled from 8
 * characters (the WPA minimum), adds the network with the password, switches to it and closes;
 * cancel closes. One dialog serves each network in turn: setScanResult names the next one and
 * clears the password.
 */
@Suppress("DEPRECATION")
class WifiPasswordDialog(context: Context, private val wifiManager: WifiManager) : Dialog(context) {

    /**
     * Null until setScanResult is called; until then, connect returns without doing anything.
     */
    private var scanResult: ScanResult? = null
    private val title: TextView
    private val password: EditText
    private val connect: TextView

    init {
        setContentView(R.layout.dialog_wifi_password)
        title = findViewById(R.id.wifi_password_title)
        password = findViewById(R.id.wifi_password_input)
        connect = findViewById(R.id.wifi_password_connect)
        // Starts disabled because the field starts empty; the watcher takes over from the first
        // edit.
        connect.isEnabled = false
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0. Seven characters keep connect disabled, and
                // eight enable it.
                connect.isEnabled = (s?.length ?: 0) >= MIN_LENGTH
            }
        })
        findViewById<TextView>(R.id.wifi_password_cancel).setOnClickListener { dismiss() }
        connect.setOnClickListener { connect() }
    }

    fun setScanResult(result: ScanResult) {
        scanResult = result
        title.text = result.SSID
        // Clearing the field also fires the watcher, so connect is disabled again for the new
        // network.
        password.setText("")
    }

    private fun connect() {
        val ssid = scanResult?.SSID ?: return
        wifiManager.disableNetwork(wifiManager.connectionInfo.networkId)
        val networkId = wifiManager.addNetwork(
            WifiUtils.createWifiConfiguration(wifiManager, ssid, password.text.toString(), true)
        )
        // addNetwork returns -1 when it refuses the configuration, so enableNetwork is tried only
        // with a real id. Either failure shows the failed toast.
        if (networkId != -1 && wifiManager.enableNetwork(networkId, true)) {
            ToastUtils.show(context, context.getString(R.string.wifi_password_connecting, ssid))
        } else {
            ToastUtils.show(context, context.getString(R.string.wifi_password_failed, ssid))
        }
        // The dialog closes whatever the outcome.
        dismiss()
    }

    private companion object {
        const val MIN_LENGTH = 8
    }
}
