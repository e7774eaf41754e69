/*
 * Stand-in for the ad SDK shell's ad event listener.
 */
package com.dalnora

import ads.core.Ad

interface AdEventListener {
    fun onAdClosed(position: String?, rewarded: Boolean, ad: Ad?)
    fun onAdShowFailure(position: String?, ad: Ad?)
    fun onAdClicked(position: String?, ad: Ad?)
    fun onShowing(position: String?, ad: Ad?)
    fun onAdShow(position: String?, ad: Ad)
}
