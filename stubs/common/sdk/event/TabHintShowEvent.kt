/*
 * Stand-in for the SDK's event that a tab hint is to be shown.
 */
package common.sdk.event

class TabHintShowEvent(private val show: Boolean) {
    fun show(): Boolean = show
}
