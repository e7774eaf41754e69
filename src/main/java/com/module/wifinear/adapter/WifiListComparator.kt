package com.module.wifinear.adapter

import app.wifi.model.WifiItem

import java.util.Comparator

/**
 * The order is connected first, then VIP, then ascending kind. A null on either side compares as
 * equal.
 */
class WifiListComparator : Comparator<WifiItem?> {
    override fun compare(a: WifiItem?, b: WifiItem?): Int {
        if (a == null || b == null) {
            return 0
        }
        // Connected network is first
        if (a.isConnected && !b.isConnected) {
            return -1
        } else if (!a.isConnected && b.isConnected) {
            return 1
        }
        // VIP is placed behind connected, but before other not connected
        if (!a.isVip && b.isVip) {
            return 1
        } else if (a.isVip && !b.isVip) {
            return -1
        }
        return a.kind - b.kind
    }
}
