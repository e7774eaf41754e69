/*
 * Stand-in for the TuiA (Fox) ad SDK: the listener of a custom ad's results.
 */
package com.mediamain.android.view.interfaces

interface FoxNsTmListener {
    fun onReceiveAd(result: String)
    fun onFailedToReceiveAd(i: Int, s: String?)
    fun onAdActivityClose(s: String)
}
