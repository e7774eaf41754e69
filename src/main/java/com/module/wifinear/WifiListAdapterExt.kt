package com.module.wifinear

import app.wifi.model.WifiItem
import com.module.wifinear.adapter.WifiListAdapter

/**
 * The setter form of [WifiListAdapter.itemClickListener], which Kotlin callers can't reach by its
 * Java name.
 */
fun WifiListAdapter.setItemClickListener(listener: (WifiListAdapter.WifiListHolder, WifiItem) -> Unit) {
    itemClickListener = listener
}
