/*
 * Stand-in for the ad SDK's show callback; callers override what they need.
 */
package ads.core

abstract class AdShowCallback {
    open fun onDismissed(ad: Ad?) {}
    open fun onShowFailure(ad: Ad?, msg: String?) {}
    open fun onClicked(ad: Ad?) {}
    open fun onRewarded(ad: Ad?) {}
    open fun onShowing(ad: Ad?) {}
    open fun onImpression(ad: Ad) {}
}
