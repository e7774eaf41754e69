/*
 * Stand-in for the money SDK's ad listener.
 */
package sdk.adapi

import android.view.View
import sdk.adbase.model.AdData

interface AdListener {
    fun onAdClosed(source: String, isLoaded: Boolean, ad: AdData)
    fun onAdClicked(source: String, ad: AdData)
    fun onAdRewarded(source: String, ad: AdData)
    fun onAdShow(source: String, ad: AdData)
    fun onAdShowFailure(source: String, ad: AdData)
    fun onNative(source: String, view: View, ad: AdData)
}
